/*
 * Holds a name with a typed value; both fields are public and mutable.
 */
package unnamed;

public class NameValuePair<T> {
    public String name;
    public T value;

    public NameValuePair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
