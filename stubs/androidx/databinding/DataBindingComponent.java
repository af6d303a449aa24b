// Stands in for androidx.databinding:databinding-runtime (DataBindingComponent, normally generated; no instance adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
