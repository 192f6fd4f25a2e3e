package androidx.databinding;

/**
 * The component interface that the data binding compiler makes for an app; this app's binding
 * adapters are all static, so it has no getters.
 */
public interface DataBindingComponent {
}
