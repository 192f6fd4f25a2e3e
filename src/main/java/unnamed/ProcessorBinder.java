/*
 * Attaches a preset Processor, with its stored rawText, to each context it is applied to and
 * returns that same Processor, so repeated apply calls share one instance.
 */
package unnamed;

final class ProcessorBinder implements ProcessorFactory {

    private final Processor processor;
    private final String rawText;

    public ProcessorBinder(Processor processor, String rawText) {
        this.processor = processor;
        this.rawText = rawText;
    }

    @Override
    public final Processor apply(ProcessorContext context) {
        String rawText = this.rawText;
        Processor processor = this.processor;
        processor.attach(rawText, context);
        return processor;
    }
}
