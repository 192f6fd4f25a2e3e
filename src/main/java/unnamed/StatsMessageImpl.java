/*
 * Message builder for stats that adds nothing to its base and passes the wrapped LiteMessage up.
 */
package unnamed;

public final class StatsMessageImpl extends MessageBuilderBase implements StatsMessageOrBuilder
{
    public StatsMessageImpl( LiteMessage liteMessage )
    {
        super( liteMessage );
    }
}
