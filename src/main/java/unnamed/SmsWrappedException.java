/*
 * Checked exception whose message is the given text followed by the cause's toString.
 */
package unnamed;

public final class SmsWrappedException extends Exception
{

    public SmsWrappedException(String message, Throwable cause)
    {
        super(message + cause.toString());
    }
}
