package n3;

/**
 * Coroutine result wrapper: a successful result is passed on as the bare value.
 */
public final class p_2
{
    public static final class a_2
    {
    }

    public static final a_2 b = new a_2();

    private p_2 ()
    {
    }

    public static Object constructor_impl (Object value)
    {
        return value;
    }
}
