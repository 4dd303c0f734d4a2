package brarevo.videomaker.intro.outro.easy.template.addface;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The photo filters the face screen offers, and the setting a slider gives each. */
public class GPUImageFilterTools {
    public enum FilterType {
        NONE, BRIGHTNESS
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        return type == FilterType.BRIGHTNESS ? new GPUImageBrightnessFilter() : new GPUImageFilter();
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /** A slider's 0-100: brightness runs from -1 to 1 (50 leaves it as it is). */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) ((GPUImageBrightnessFilter) filter).setBrightness(percentage / 50f - 1);
        }
    }
}
