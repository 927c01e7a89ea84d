package eu.ralvavik.lansavik;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowOs;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's dup and lseek (robolectric.properties names it, so runs and tests have it): Robolectric's Os gives no
 * duplicate and only records an offset; here dup is the system's dup(2) (the JDK's own) and lseek moves the file's
 * offset. sysconf stays Robolectric's. With Descriptor, a ParcelFileDescriptor's descriptor is its own, as on a device.
 */
@Implements(Os.class)
public class DeviceOs {
  @Implementation
  protected static FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
    try {
      Method dup = Class.forName("sun.nio.fs.UnixNativeDispatcher").getDeclaredMethod("dup", int.class);
      dup.setAccessible(true);
      FileDescriptor copy = new FileDescriptor();
      ReflectionHelpers.setField(copy, "fd", dup.invoke(null, (int) ReflectionHelpers.getField(fd, "fd")));
      return copy;
    } catch (ReflectiveOperationException e) {
      throw new ErrnoException("dup", OsConstants.EBADF, e);
    }
  }

  @Implementation
  protected static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
    try {
      FileChannel file = new FileInputStream(fd).getChannel();
      long from = whence == OsConstants.SEEK_SET ? 0 : whence == OsConstants.SEEK_CUR ? file.position() : file.size();
      return file.position(from + offset).position();
    } catch (IOException e) {
      throw new ErrnoException("lseek", OsConstants.EBADF, e);
    }
  }

  @Implementation
  protected static long sysconf(int name) {
    return ReflectionHelpers.callStaticMethod(ShadowOs.class, "sysconf", ReflectionHelpers.ClassParameter.from(int.class, name));
  }

  /**
   * As on a device, a stream made from a ParcelFileDescriptor's descriptor does not own it: closing the stream leaves
   * it open (the JDK's streams close it) until the ParcelFileDescriptor is closed.
   */
  @Implements(ParcelFileDescriptor.class)
  public static class Descriptor extends ShadowParcelFileDescriptor {
    @Implementation
    @Override
    protected FileDescriptor getFileDescriptor() {
      FileDescriptor fd = super.getFileDescriptor();
      ReflectionHelpers.setField(fd, "closed", true); // what the JDK's streams take as already closed, they leave open
      return fd;
    }

    @Implementation
    @Override
    protected void close() throws IOException {
      RandomAccessFile file = ReflectionHelpers.getField(this, "file");
      if (file != null) ReflectionHelpers.setField(file.getFD(), "closed", false);
      super.close();
    }
  }
}
