/*
 * Stand-in for AppBarConfiguration (androidx.navigation:navigation-ui), which no reachable registry
 * serves: the set of top-level destination ids, holding only what the code calls.
 */
package androidx.navigation.ui;

import androidx.navigation.NavGraph;

import java.util.HashSet;
import java.util.Set;

public final class AppBarConfiguration {
    private final Set<Integer> topLevelDestinations;

    private AppBarConfiguration(Set<Integer> topLevelDestinations) {
        this.topLevelDestinations = topLevelDestinations;
    }

    public Set<Integer> getTopLevelDestinations() {
        return topLevelDestinations;
    }

    public static final class Builder {
        private final Set<Integer> ids = new HashSet<>();

        public Builder(NavGraph graph) {
            ids.add(graph.getStartDestinationId());
        }

        public Builder(int... topLevelDestinationIds) {
            for (int id : topLevelDestinationIds) {
                ids.add(id);
            }
        }

        public AppBarConfiguration build() {
            return new AppBarConfiguration(ids);
        }
    }
}
