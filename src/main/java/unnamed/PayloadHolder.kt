/*
 * Fixes TypedHolder's type to Payload and adds nothing else.
 */
package unnamed

class PayloadHolder : TypedHolder<Payload>()
