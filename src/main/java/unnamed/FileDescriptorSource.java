/*
 * Rewinder over a ParcelFileDescriptor kept in a DescriptorHolder. rewind seeks the descriptor to
 * offset 0 and returns it, so each reader starts from the beginning of the file. The Factory
 * creates one for data given as a ParcelFileDescriptor. close does nothing, leaving the descriptor
 * open.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class FileDescriptorSource implements Rewinder<ParcelFileDescriptor> {
  public final DescriptorHolder holder;

  public static final class Factory implements Rewinder.Factory {
    @Override
    public final Rewinder create(Object data) {
      // Data of any other type fails this cast with ClassCastException.
      return new FileDescriptorSource((ParcelFileDescriptor) data);
    }


    @Override
    public final Class<ParcelFileDescriptor> getValueClass() {
      return ParcelFileDescriptor.class;
    }
  }

  public FileDescriptorSource(ParcelFileDescriptor descriptor) {
    this.holder = new DescriptorHolder(descriptor);
  }

  @Override
  public final ParcelFileDescriptor rewind() throws IOException {
    DescriptorHolder current = holder;
    // Move the file position back to the start before handing out the descriptor
    try {
      Os.lseek(current.descriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
    } catch (ErrnoException e) {
      // The errno failure is wrapped so callers only handle IOException.
      throw new IOException(e);
    }
    return current.descriptor;
  }

  @Override
  public final void close() {
  }

  public static final class DescriptorHolder {
    public final ParcelFileDescriptor descriptor;

    public DescriptorHolder(ParcelFileDescriptor descriptor) {
      this.descriptor = descriptor;
    }
  }
}
