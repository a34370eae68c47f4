/*
 * A single-method callback that receives the type string of a clicked item.
 */
package morepanel;

public interface AdapterClickListener {
    void onItemClick(String type);
}
