/*
 * Wraps a ByteBuffer as a BufferResource and supplies a factory that builds one from ByteBuffer
 * data. Each rewindAndGet call sets the position back to zero and returns the same wrapped buffer
 * object, so every caller shares its contents and limit.
 */
package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import resource.BufferResource;

public class ByteBufferResource implements BufferResource
{
    private final ByteBuffer buffer;

    public ByteBufferResource (ByteBuffer buff)
    {
        this.buffer = buff;
    }


    @Override
    public ByteBuffer rewindAndGet ()
    {
        // Called through Buffer so the call resolves to Buffer.position(int) on every runtime.
        ((Buffer) buffer).position(0);
        return buffer;
    }


    @Override
    public void cleanup ()
    {
        // Nothing to release.
    }


    public static class ByteBufferResourceFactory implements BufferResource.BufferResourceFactory
    {

        @Override
        public Class<ByteBuffer> getDataClass ()
        {
            return ByteBuffer.class;
        }


        @Override
        public BufferResource build (Object data)
        {
            // The cast is unchecked, so data of any other class throws ClassCastException before
            // the typed overload runs.
            return build((ByteBuffer) data);
        }


        public BufferResource build (ByteBuffer buff)
        {
            return new ByteBufferResource(buff);
        }

    }

}
