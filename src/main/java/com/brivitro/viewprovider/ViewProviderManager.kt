/*
 * Holds the shared registry that the inflation extensions read: a list of provider instances
 * matched by class name, a map from owner class to provider, fallback providers for Activities,
 * DialogFragments and Fragments, and a debug flag for logging. The single instance is created
 * lazily on first access. Each configuration method returns it, so setup calls can be chained.
 */
package com.brivitro.viewprovider

class ViewProviderManager {

    /**
     * Keys are compared by exact class. Registering the same class again replaces its provider.
     */
    val classProviders: MutableMap<Class<*>, ViewProvider> = mutableMapOf()
    /**
     * May hold duplicates. The inflation code also appends providers it created reflectively.
     */
    val providers: MutableList<ViewProvider> = mutableListOf()
    /**
     * Logging stays on unless it is turned off through enableDebug.
     */
    var debug = true
    var activityProvider: ViewProvider? = null
    var fragmentProvider: ViewProvider? = null
    var dialogFragmentProvider: ViewProvider? = null
    fun addProvider(viewProvider: ViewProvider): ViewProviderManager {
        providers.add(viewProvider)
        return this
    }

    fun addProviders(vararg viewProvider: ViewProvider): ViewProviderManager {
        providers.addAll(viewProvider)
        return this
    }

    fun registerClasses(viewProvider: ViewProvider, clazz: List<Class<*>>): ViewProviderManager {
        clazz.forEach {
            classProviders[it] = viewProvider
        }
        return this
    }

    fun registerClassArray(
        viewProvider: ViewProvider,
        vararg clazz: Class<*>
    ): ViewProviderManager {
        clazz.forEach {
            classProviders[it] = viewProvider
        }
        return this
    }

    fun enableDebug(debug: Boolean): ViewProviderManager {
        this.debug = debug

        return this
    }

    fun withActivityProvider(viewProvider: ViewProvider): ViewProviderManager {
        this.activityProvider = viewProvider

        return this
    }

    fun withDialogFragmentProvider(viewProvider: ViewProvider): ViewProviderManager {
        this.dialogFragmentProvider = viewProvider

        return this
    }

    fun withFragmentProvider(viewProvider: ViewProvider): ViewProviderManager {
        this.fragmentProvider = viewProvider

        return this
    }

    companion object {
        /**
         * Created on first use. By default, lazy synchronizes that first creation.
         */
        val instance by lazy { ViewProviderManager() }
    }
}
