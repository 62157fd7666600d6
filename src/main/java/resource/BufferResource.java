package resource;

import java.nio.ByteBuffer;

/**
 * A buffer of data that can be read again from its start.
 */
public interface BufferResource
{
    /** Rewinds the buffer and returns it. */
    ByteBuffer rewindAndGet ();

    void cleanup ();

    /** Wraps data of the type getDataClass() names. */
    interface BufferResourceFactory
    {
        Class<?> getDataClass ();

        BufferResource build (Object data);
    }
}
