/*
 * Stand-in for the app server (not served anywhere): lesson booking. Areas hold clubs, clubs hold
 * classes, each class has courses per day; a course's status and free places are worked out for
 * the caller from the bookings.
 */
package com.jd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class LessonApi extends ApiHandler {

    static final int STATUS_AVAILABLE = 0;
    static final int STATUS_BOOKED = 1;
    static final int STATUS_FULL = 2;
    static final int STATUS_COMPLETED = 4;
    /** LessonModel.tipType of a booking that cannot be made. */
    static final int TIP_UNAVAILABLE = 1;

    LessonApi(Store store) {
        super(store);
    }

    @Override
    JsonElement handle(ApiCall call) throws ApiError {
        switch (call.action) {
            case "getAreas":
                return getAreas(call);
            case "getClubs":
                return getClubs(call);
            case "getClasses":
                return getClasses(call);
            case "getCourses":
                return getCourses(call);
            case "updateCourseBooking":
                return updateCourseBooking(call);
            case "getBookedCourses":
                return getBookedCourses(call);
            case "updateCourseStatus":
                return updateCourseStatus(call);
            default:
                return null;
        }
    }

    /** Areas of the city; the one holding the caller's club is choosed. */
    private JsonElement getAreas(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Store.Club own = store.club(user.clubId);
        JsonArray list = new JsonArray();
        for (Store.Area area : store.areas) {
            if (area.cityId.equals(call.str("cityId"))) {
                JsonObject json = gson.toJsonTree(area).getAsJsonObject();
                json.addProperty("choosed", own != null && own.areaId.equals(area.id));
                list.add(json);
            }
        }
        return ok(list);
    }

    /** Clubs of an area; the app names the area by its regionCode. */
    private JsonElement getClubs(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        JsonArray list = new JsonArray();
        for (Store.Area area : store.areas) {
            if (area.regionCode.equals(call.str("areaId"))) {
                for (Store.Club club : store.clubs) {
                    if (club.areaId.equals(area.id)) {
                        list.add(club(club, user));
                    }
                }
            }
        }
        return ok(list);
    }

    private JsonElement getClasses(ApiCall call) throws ApiError {
        call.requireUser();
        return ok(store.classesOf(call.str("clubId")));
    }

    /** Courses of a club's class on one day ("yyyy-MM-dd"), by start time. */
    private JsonElement getCourses(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        List<Store.Course> list = new ArrayList<>();
        for (Store.Course course : store.courses) {
            if (course.clubId.equals(call.str("clubId")) && course.classId.equals(call.str("classId"))
                    && course.startDate.equals(call.str("date"))) {
                list.add(course);
            }
        }
        return ok(courses(sorted(list, false), user));
    }

    /** status 1 books, 0 cancels. A booking that cannot be made is answered with a tip. */
    private JsonElement updateCourseBooking(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Store.Course course = course(call);
        JsonObject lesson = new JsonObject();
        if (call.integer("status", -1) == 0) {
            cancel(course, user);
            lesson.addProperty("msg", "已取消预约");
            return ok(lesson);
        }
        String refusal = book(course, user);
        if (refusal != null) {
            lesson.addProperty("tipType", TIP_UNAVAILABLE);
        }
        lesson.addProperty("msg", refusal == null ? "预约成功" : refusal);
        return ok(lesson);
    }

    /** Same as updateCourseBooking, but a refused booking is an error. */
    private JsonElement updateCourseStatus(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Store.Course course = course(call);
        if (call.integer("status", -1) == 0) {
            cancel(course, user);
        } else {
            String refusal = book(course, user);
            if (refusal != null) {
                throw new ApiError(ApiError.REFUSED, refusal);
            }
        }
        return ok(null);
    }

    /**
     * The caller's bookings: bookStatus 0 = still to come (soonest first), 1 = finished (latest
     * first).
     */
    private JsonElement getBookedCourses(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        boolean finished = call.integer("bookStatus", 0) == 1;
        LocalDateTime now = LocalDateTime.now();
        List<Store.Course> list = new ArrayList<>();
        for (Store.Course course : store.courses) {
            if (course.bookedBy.contains(user.id) && course.end().isBefore(now) == finished) {
                list.add(course);
            }
        }
        int page = Math.max(call.integer("page", 1), 1);
        int pageSize = Math.max(call.integer("pageSize", 10), 1);
        List<Store.Course> sorted = sorted(list, finished);
        int from = Math.min((page - 1) * pageSize, sorted.size());
        return ok(courses(sorted.subList(from, Math.min(from + pageSize, sorted.size())), user));
    }

    /** Books the course, or says why it cannot be booked. */
    private String book(Store.Course course, Store.User user) {
        if (course.bookedBy.contains(user.id)) {
            return "您已预约该课程";
        }
        if (!course.start().isAfter(LocalDateTime.now())) {
            return "课程已开始，无法预约";
        }
        if (course.bookedBy.size() >= course.courseLimit) {
            return "名额已满";
        }
        course.bookedBy.add(user.id);
        return null;
    }

    private void cancel(Store.Course course, Store.User user) throws ApiError {
        if (!course.bookedBy.contains(user.id)) {
            throw new ApiError(ApiError.REFUSED, "您未预约该课程");
        }
        if (course.end().isBefore(LocalDateTime.now())) {
            throw new ApiError(ApiError.REFUSED, "课程已结束，无法取消");
        }
        course.bookedBy.remove(user.id);
    }

    private Store.Course course(ApiCall call) throws ApiError {
        Store.Course course = store.course(call.str("courseId"));
        if (course == null) {
            throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        }
        return course;
    }

    private static List<Store.Course> sorted(List<Store.Course> list, final boolean latestFirst) {
        Collections.sort(list, new Comparator<Store.Course>() {
            @Override
            public int compare(Store.Course a, Store.Course b) {
                return latestFirst ? b.start().compareTo(a.start()) : a.start().compareTo(b.start());
            }
        });
        return list;
    }

    /** Courses as CourseModel declares them, with places left and status for user. */
    private JsonArray courses(List<Store.Course> list, Store.User user) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray array = new JsonArray();
        for (Store.Course course : list) {
            JsonObject json = gson.toJsonTree(course).getAsJsonObject();
            int rest = course.courseLimit - course.bookedBy.size();
            json.addProperty("restNumber", rest);
            int status;
            if (course.end().isBefore(now)) {
                status = STATUS_COMPLETED;
            } else if (course.bookedBy.contains(user.id)) {
                status = STATUS_BOOKED;
            } else if (rest <= 0) {
                status = STATUS_FULL;
            } else {
                status = STATUS_AVAILABLE;
            }
            json.addProperty("status", status);
            array.add(json);
        }
        return array;
    }
}
