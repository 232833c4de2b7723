package unnamed;

public final class SmsWrappedException extends Exception
{

    public SmsWrappedException(String s, Throwable throwable)
    {
        super(s + throwable.toString());
    }
}
