package androidx.databinding;

/**
 * AGP generates this interface in the application module (one getter per class with instance
 * @BindingAdapter methods; the app has none); databinding-runtime compiles against it.
 */
public interface DataBindingComponent {
}
