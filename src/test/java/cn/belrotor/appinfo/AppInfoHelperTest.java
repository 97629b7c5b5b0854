package cn.belrotor.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppInfoHelperTest {
    /** The id is made once and stays the same, and the id file is not left locked. */
    @Test
    public void clientIdStaysTheSameAndReleasesItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String first = AppInfoHelper.getClientId(context);
        assertEquals(first, AppInfoHelper.getClientId(context));

        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), ".ralvoto") : context.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, AppInfoHelper.getAndroidId(context)), true)) {
            FileLock lock = out.getChannel().tryLock();   // throws OverlappingFileLockException while held
            assertNotNull(lock);
            lock.release();
        }
    }

    /** Another holder that waits for the id file leaves the id stored in it as it is. */
    @Test
    public void waitingForTheIdFileKeepsTheStoredId() {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ClientIdFile.class, "cachedClientId", null);
        ClientIdFile holder = new ClientIdFile(context);
        holder.lockFile();
        holder.writeClientId("0123456789abcdef0123456789abcdef");
        File file = ReflectionHelpers.getField(holder, "idFile");
        long stored = file.length();
        assertTrue(stored > 32);
        new ClientIdFile(context).lockFile();   // this process holds the lock, so it is refused here
        assertEquals(stored, file.length());
        holder.unlockFile();
    }
}
