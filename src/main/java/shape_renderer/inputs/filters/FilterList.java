/*
 * Combines several filters into one. filter asks each enabled member in list order and accepts a
 * point as soon as one member accepts it, while an empty list accepts every point. reset cascades
 * to every member.
 */
package shape_renderer.inputs.filters;

import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

public class FilterList extends InputFilter {

    private static final long serialVersionUID = 1L;
    private ArrayList<InputFilter> filters = new ArrayList();
    private boolean systemFrame = true;

    public FilterList() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public boolean filter(VolumePoint p) {
        // No member filters means no restriction.
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        // With or set to true, the first enabled member that accepts ends the loop with true.
        // Disabled members are skipped, so if every member is disabled or rejects, the result is
        // false. Example: reject, disabled, accept gives true at the third member.
        boolean or = true;
        for (int i = 0; i < filters.size(); i++) {
            InputFilter filter = filters.get(i);
            if (!filter.isEnabled()) {
                continue;
            }
            boolean value = filter.filter(p);
            if (or && value) {
                return true;
            }
            if (!or && !value) {
                return false;
            }
        }
        if (or) {
            return false;
        }
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).reset();
        }
    }

    public void add(InputFilter filter) {
        filters.add(filter);
    }

    /**
     * Removal uses InputFilter.equals, which matches by class, so the first member of the same
     * class is removed even when it is a different instance.
     */
    public void remove(InputFilter filter) {
        filters.remove(filter);
    }

    public int size() {
        return filters.size();
    }

    public InputFilter get(int index) {
        return filters.get(index);
    }

    @Override
    public String getType() {
        return "List";
    }

    public boolean isSystemFrame() {
        return systemFrame;
    }

    public void setSystemFrame(boolean systemFrame) {
        this.systemFrame = systemFrame;
    }
}
