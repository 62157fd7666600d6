package marker;

/**
 * Empty marker interface for the callback types.
 */
public interface Marker
{
}
