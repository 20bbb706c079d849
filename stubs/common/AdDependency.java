// Stand-in for an ads SDK dependency type (provided, then handed to a product).
package common;

public interface AdDependency {
}
