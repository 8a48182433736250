/*
 * The method returns nothing, so modules are added to the caller's list in place.
 */
package registry;

import java.util.List;

/**
 * A generated module registry: adds the class names of its React Native modules to the list.
 */
public interface ReactJavaModule {

    void addModules(List<String> modules);
}
