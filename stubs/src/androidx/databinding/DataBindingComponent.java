// Stands in for the interface the data-binding compiler generates for the app (the build has no
// data-binding compiler). The app declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
