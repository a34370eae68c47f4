/*
 * An empty class declaring no fields, methods or constructors of its own.
 */
package page;

public class PageCallback {
}
