/*
 * Builds a dependency-injection registry from viewability plugins found at runtime by
 * ServiceLoader through the context's class loader. Plugins are loaded and initialised eagerly
 * when createRegistry runs, before the registry exists. The lambda given to DiRegistry.of then
 * merges each kept plugin's own registry into the new one.
 */
package com.smaato.sdk.core.openmeasurement;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.collections.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class DiOMLayer {

    private DiOMLayer() {
    }

    @NonNull
    public static DiRegistry createRegistry(@NonNull Context context) {
        List<ViewabilityPlugin> plugins = loadAndInitPlugins(context);
        return DiRegistry.of(registry -> registerPlugins(plugins, registry));
    }

    @NonNull
    private static List<ViewabilityPlugin> loadAndInitPlugins(@NonNull Context context) {
        final ServiceLoader<ViewabilityPlugin> viewabilityPlugins = ServiceLoader.load(ViewabilityPlugin.class, context.getClassLoader());
        final List<ViewabilityPlugin> foundPlugins = new ArrayList<>();
        for (final ViewabilityPlugin plugin : viewabilityPlugins) {
            // A plugin with an empty name is skipped before init, so it is neither initialised nor
            // registered.
            if (plugin.getName().isEmpty()) {
                continue;
            }
            plugin.init(context);
            foundPlugins.add(plugin);
        }
        return foundPlugins;
    }

    private static void registerPlugins(List plugins, DiRegistry registry) {
        Iterables.forEach(plugins, plugin -> registry.addFrom(((ViewabilityPlugin) plugin).diRegistry()));
    }
}
