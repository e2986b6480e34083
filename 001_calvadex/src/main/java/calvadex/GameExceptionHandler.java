package calvadex;

/**
 * This receives any Throwable, so implementations see Errors as well as Exceptions.
 */
public interface GameExceptionHandler {

    /**
     * specifies what happens when a game exception is thrown.
     *
     * @param ex the exception which has been thrown
     */
    public void handle(Throwable ex);

}
