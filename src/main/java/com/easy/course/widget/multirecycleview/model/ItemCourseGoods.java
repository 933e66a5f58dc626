/*
 * A course product entry for a multi-type list. It holds string fields for display, teacher and
 * course-time lists, and a nested start/end time range. getType maps the layout string to an
 * ItemHolderFactory view-type constant, so layout must be set before the type is read. The display
 * helpers join teacher names with commas, course times with newlines, and the range as start~end.
 * Both list helpers read the list directly, so the lists must be set before they are called.
 */
package com.easy.course.widget.multirecycleview.model;

import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;

import java.util.List;

public class ItemCourseGoods implements Item {

    /**
     * Layout name that getType reads to choose the view-holder type.
     */
    private String layout;

    private String title;
    private String cover;

    private String price;
    private String orginalprice;
    private String link;

    private String courseCount;
    private String weekday;
    private CourseTimeRange courseRange;

    private List<String> teacher;
    private List<String> courseTime;

    private String id;

    /**
     * Starts as an empty string rather than null, so callers get a non-null value even when no
     * product type was set.
     */
    private String productType = "";

    private int userBuyCount;

    public int getUserBuyCount() {
        return userBuyCount;
    }

    public void setUserBuyCount(int userBuyCount) {
        this.userBuyCount = userBuyCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrginalprice() {
        return orginalprice;
    }

    public void setOrginalprice(String orginalprice) {
        this.orginalprice = orginalprice;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getTeacher() {
        return teacher;
    }

    /**
     * Builds the comma-joined list by appending a comma after every name, then cutting the last
     * character. For example, [A, B] builds "A,B," and returns "A,B". An empty list gives "" and a
     * single name is returned unchanged. A null list throws when size is read.
     */
    public String getTeacherDisplay() {
        if (teacher.size() == 0) {
            return "";
        } else if (teacher.size() == 1) {
            return teacher.get(0);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String teacherName : teacher) {
                stringBuilder.append(teacherName);
                stringBuilder.append(",");
            }

            String teacherStr = stringBuilder.toString();
            // drop the trailing separator
            return teacherStr.substring(0, teacherStr.length() - 1);
        }
    }

    public void setTeacher(List<String> teacher) {
        this.teacher = teacher;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public List<String> getCourseTime() {
        return courseTime;
    }

    /**
     * Joins times with a newline between entries and none at the end. For example, [a, b, c] gives
     * "a\nb\nc". An empty list skips the loop and returns "". A null list throws when size is
     * read.
     */
    public String getCourseTimeStr() {
        // A single entry is returned directly, which gives the same result the loop would.
        if (courseTime.size() == 1) {
            return courseTime.get(0);
        }
        String timeStr = "";
        for (int i = 0; i < courseTime.size(); i++) {
            timeStr += courseTime.get(i);
            if (i < courseTime.size() - 1) {
                timeStr += "\n";
            }
        }
        return timeStr;
    }

    public void setCourseTime(List<String> courseTime) {
        this.courseTime = courseTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CourseTimeRange getCourseRange() {
        return courseRange;
    }

    public void setCourseRange(CourseTimeRange courseRange) {
        this.courseRange = courseRange;
    }

    /**
     * Maps the layout name to a view type; unknown layouts give 0.
     */
    @Override
    public int getType() {
        // Java throws a NullPointerException when a switch is made on a null String, so layout
        // must be set before this is called.
        switch (layout) {
            case "large-rich":
                return ItemHolderFactory.ITEM_LARGE_CLASS;
            case "large-col1":
                return ItemHolderFactory.ITEM_LARGE_COL1;
            case "sm-col1":
                return ItemHolderFactory.ITEM_SMALL_COL1;
            case "sm-col2":
                return ItemHolderFactory.ITEM_SMALL_COL2;
            default:
                return 0;
        }
    }

    /**
     * Start and end time strings, shown as one value by getCourseTimeRangeDisplay.
     */
    public static class CourseTimeRange {

        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Joins the two times around a tilde. For example, 09:00 and 10:30 give "09:00~10:30".
         * StringBuilder writes a null field as the text "null".
         */
        public String getCourseTimeRangeDisplay() {
            StringBuilder timeRange = new StringBuilder();
            timeRange.append(startTime);
            timeRange.append("~");
            timeRange.append(endTime);
            return timeRange.toString();
        }
    }
}
