/*
 * An immutable TransportEvent holding a payload, a priority and optional product data, with no
 * code and no event context. equals and hashCode compare by those three fields, so it can equal
 * any TransportEvent with a null code and matching fields.
 */
package unnamed;

final class PayloadEvent<T> extends TransportEvent<T>
{

    private final T payload;
    private final EventPriority priority;
    private final IntegerHolder productData;

    PayloadEvent( Object payload,  EventPriority priority,
         IntegerHolder productData)
    {
        // A null payload is reported and then throw null raises a NullPointerException, so every
        // instance holds a payload that equals and hashCode can call directly.
        if(payload == null)
        {
            BindingErrorReporter.reportNull("Null payload");
            throw null;
        }
        this.payload = (T) payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final Integer getCode()
    {
        return null;
    }

    @Override
    public final T getPayload()
    {
        return payload;
    }

    @Override
    public final EventPriority getPriority()
    {
        return priority;
    }

    @Override
    public final IntegerHolder getProductData()
    {
        return productData;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof TransportEvent))
            return false;
        TransportEvent other = (TransportEvent)obj;
        // The other event must also have a null code. Product data is compared null-safely below,
        // and two nulls count as equal.
        if(other.getCode() == null && payload.equals(other.getPayload()) && priority.equals(other.getPriority()))
        {
            IntegerHolder productData_ = productData;
            return productData_ == null ? other.getProductData() == null : productData_.equals(other.getProductData());
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Fields are folded in a fixed order by repeatedly multiplying by the same constant and
        // XOR-ing in each hash; a null productData contributes 0.
        int i = (((0 ^ 0xf4243) * 0xf4243 ^ payload.hashCode()) * 0xf4243 ^ priority.hashCode()) * 0xf4243;
        IntegerHolder productData_ = productData;
        return (i ^ (productData_ == null ? 0 : productData_.hashCode())) * 0xf4243;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("Event{code=null, payload=")).append(payload).append(", priority=").append(priority).append(", productData=").append(productData).append(", eventContext=null}").toString();
    }
}
