/*
 * Holds six optional collaborators: an adapter, formatter, source, buffer, decoder and sink. They
 * are set through public instance setters and read through static package-level accessors that
 * take the holder. Each slot starts null and stays null until its setter runs, so readers must
 * handle null. Each setter overwrites its slot without any check.
 */
package unnamed;

public final class ComponentHolder {
   private Adapter adapter;
   private Formatter formatter;
   private Source source;
   private Buffer buffer;
   private Decoder decoder;
   private Sink sink;

   static Adapter getAdapter(ComponentHolder holder) {
      return holder.adapter;
   }

   static Formatter getFormatter(ComponentHolder holder) {
      return holder.formatter;
   }

   static Source getSource(ComponentHolder holder) {
      return holder.source;
   }

   static Buffer getBuffer(ComponentHolder holder) {
      return holder.buffer;
   }

   static Decoder getDecoder(ComponentHolder holder) {
      return holder.decoder;
   }

   static Sink getSink(ComponentHolder holder) {
      return holder.sink;
   }

   public final void setAdapter(Adapter adapter) {
      this.adapter = adapter;
   }

   public final void setFormatter(Formatter formatter) {
      this.formatter = formatter;
   }

   public final void setSource(Source source) {
      this.source = source;
   }

   public final void setBuffer(Buffer buffer) {
      this.buffer = buffer;
   }

   public final void setDecoder(Decoder decoder) {
      this.decoder = decoder;
   }

   public final void setSink(Sink sink) {
      this.sink = sink;
   }
}
