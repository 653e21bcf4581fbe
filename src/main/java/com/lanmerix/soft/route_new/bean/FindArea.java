package com.lanmerix.soft.route_new.bean;

/**
 * One country of find_area_number: its name (state) and dialling code. The natural order is by
 * name; the sort value is the code as a number.
 */
public class FindArea implements ISortBean, Comparable<FindArea> {

    private String state;
    private String code;

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    /**
     * The digits of code, so "+86" gives 86. A code without digits gives 0.
     */
    @Override
    public Long getSortValue() {
        String digits = code == null ? "" : code.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0L;
        }
        return Long.parseLong(digits);
    }

    @Override
    public int compareTo(FindArea o) {
        String name = state == null ? "" : state;
        String otherName = o.state == null ? "" : o.state;
        return name.compareTo(otherName);
    }
}
