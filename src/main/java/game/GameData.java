package game;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * State that can be saved to a stream and read back in the same order.
 */
public interface GameData
{
    void serialize (ObjectOutputStream stream) throws IOException;

    void deserialize (ObjectInputStream stream) throws IOException;
}
