/*
 * Runnable that calls the service's restart. Any exception is printed and the task ends, instead
 * of the exception escaping onto the running thread.
 */
package org.ralvoto.messages.xmpp;

final class ServiceRestartTask implements Runnable
{
  final RalvotoXMPPService service;
  
  ServiceRestartTask(RalvotoXMPPService paramService)
  {
    this.service = paramService;
  }
  
  public final void run()
  {
    try
    {
      this.service.restart();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
