/*
 * Copies each property reported by the vCard parser into the service's vCard object. Values are
 * joined by the service and trimmed. FN, N, NICKNAME and any unmatched name are stored as plain
 * fields. TEL, EMAIL, ADR, LOGO/PHOTO, TITLE and ORG go to typed setters chosen from the TYPE
 * parameters. The remaining callbacks do nothing.
 */
package org.ralvoto.messages.xmpp;

import java.util.Collection;
import java.util.Iterator;

import vcard.io.parser.VCardListener;
import vcard.io.parser.VCardProperty;

// VCardListener回调接口
final class VCardCallbackImpl implements VCardListener{
	
	final RalvotoXMPPService service;
	private VCardCallbackImpl(RalvotoXMPPService paramService)
	{
	  this.service = paramService;
	}

	/**
	 * The byte argument only separates this constructor from the private one.
	 */
	VCardCallbackImpl(RalvotoXMPPService paramService, byte unused)
	{
	  this(paramService);
	}
	
	@Override
	public void onParseStart() {}

	@Override
	public void onProperty(VCardProperty vCardProperty) {
		String str = vCardProperty.getName();
		
	    String str1 = null;
	    if (vCardProperty.getValues() != null)
	      str1 = RalvotoXMPPService.joinValues(vCardProperty.getValues()).trim();
	    Collection<String> localCollection =  (Collection<String>)vCardProperty.getParameters().get("TYPE");
	    if ((!str.equals("FN")) && (!str.equals("N")) && (!str.equals("NICKNAME"))){		
	        if (str.equals("TEL")){
	        	boolean bool2;
	        	// When TYPE includes WORK, the first type whose text lacks WORK names the work
	        	// phone. For example, [WORK, VOICE] gives setPhoneWork("VOICE", value). If every
	        	// type contains WORK, MSG is used.
	        	if(localCollection.contains("WORK")==true){
	        		bool2 = false;
	        		Iterator iterator = localCollection.iterator();
		        	while (true) {
		        			if ((iterator.hasNext()) && (!bool2)) {
		        				String str3 = (String)iterator.next();
		        				if (!str3.contains("WORK")) {
		        					this.service.vCard.setPhoneWork(str3, str1);
		        					bool2 = true;
		        				}
		        			} else {
		        				if (!bool2)
		        					this.service.vCard.setPhoneWork("MSG", str1);
		        				return;
		        			}
		        		} 
	        	}else{
	        		// Otherwise the same pick is made for the home phone, skipping types
	        		// containing HOME. For example, [CELL] gives setPhoneHome("CELL", value), and
	        		// an empty set falls back to MSG.
	        		bool2 = false;
	        		Iterator iterator = localCollection.iterator();
	        		while ((iterator.hasNext()) && (!bool2)) {
	        			String str2 = (String)iterator.next();
	        			if (!str2.contains("HOME")) {
	        				this.service.vCard.setPhoneHome(str2, str1);
	        				bool2 = true;
	        			}
	        		}
	        		if (!bool2) 
	        			this.service.vCard.setPhoneHome("MSG", str1);
	        		return;
	        	} 
	      }
	        if (str.equals("EMAIL")) {
	    		boolean bool1 = localCollection.contains("WORK");
	    		if (bool1)
	          	  this.service.vCard.setEmailWork(str1);
	    		else
	          	  this.service.vCard.setEmailHome(str1);
	    	  } else if ((str.equals("LOGO")) || (str.equals("PHOTO"))) {
	    		byte[] arrayOfByte = vCardProperty.getBinaryValue();
	    		// Images over 16384 bytes are dropped without being stored.
	    		if (arrayOfByte.length > 16384) {
	    		  return;
	    		}
	    		// The MIME type is image/ plus the first TYPE value, so JPEG gives image/JPEG.
	    		// With no TYPE, it is just image/.
	    		StringBuilder avatarType = new StringBuilder("image/");
	    		Iterator<String> iterator = localCollection.iterator();
	    		avatarType.append(iterator.hasNext() ? iterator.next() : "");
	    		this.service.vCard.setAvatar(arrayOfByte, avatarType.toString());
	    	  } else if (str.equals("ADR")) {
	    		// As with EMAIL above, WORK in TYPE selects the work setter and anything else the
	    		// home one. The address is stored under the PREF field.
	    		boolean bool1 = localCollection.contains("WORK");
	    		if (bool1)
	          	  this.service.vCard.setAddressFieldWork("PREF", str1);
	    		else
	          	  this.service.vCard.setAddressFieldHome("PREF", str1);
	    	  } else if (str.equals("TITLE")) {
	    		this.service.vCard.setOrganizationUnit(str1);
	    	  } else if (str.equals("ORG")) {
	    		this.service.vCard.setOrganization(str1);
	    	  } else {
	    		this.service.vCard.setField(str, str1);
	    	  }
	        return;
	      }
	    this.service.vCard.setField(str, str1);	
	}

	@Override
	public void onParseEnd() {}

	@Override
	public void onVCardStart() {}

	@Override
	public void onVCardEnd() {}
	
}
