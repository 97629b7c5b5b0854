package org.ralvoto.messages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FmCropActivityTest {
	@Test
	public void saveWritesTheRoundCropForTheCard() throws Exception {
		OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("picked.png", 0);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		FmCropActivity crop = Robolectric.buildActivity(FmCropActivity.class,
				new Intent().putExtra("bitmap_path", "picked.png")).setup().get();
		crop.findViewById(R.id.fm_crop_btn_save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertNotNull(BitmapFactory.decodeStream(crop.openFileInput(MePageActivity.CROP_TEMP_PIC_PATH)));
	}
}
