/*
 * Holds an element array plus mutable count, index and weight fields, with no logic.
 */
package app.webview;

public final class ChainInfo {
    public int count;
    public final ElementInfo[] elements;
    public int index;
    public float weight;

    public ChainInfo(ElementInfo[] elementInfoArr) {
        this.elements = elementInfoArr;
    }
}
