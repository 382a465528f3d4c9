// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): keeps the selection parameters.
package com.valsafen.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;
    private Parameters parameters = new Parameters();

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    /**
     * These parameters carry no settings, and in this stub they only get stored.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {
    }

    public static final class ParametersBuilder {

        public Parameters build() {
            return new Parameters();
        }
    }
}
