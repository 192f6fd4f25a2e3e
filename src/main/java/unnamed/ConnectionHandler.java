/*
 * Request type that only passes its base message to BaseRequest.
 */
package unnamed;

public final class ConnectionHandler extends BaseRequest implements MessageOrBuilder2
{
    public ConnectionHandler(GeneratedMessageBase base)
    {
        super(base );
    }

}
