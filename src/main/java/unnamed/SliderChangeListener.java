/*
 * Slider change listener that passes each new value to the binding's applyValue and ignores the
 * third callback argument.
 */
package unnamed;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final SliderPanel.Binding binding;

    public SliderChangeListener(SliderPanel.Binding binding) {
        this.binding = binding;
    }

    @Override
    public final void onSliderChanged(Slider slider, float value, float extra) {
        SliderPanel.Binding.applyValue(this.binding, value);
    }
}
