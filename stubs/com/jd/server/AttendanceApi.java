/*
 * Stand-in for the app server (not served anywhere): babies of a user and attendance. Children and
 * staff clock in at the club's gate (Store.signIns); the per-person and per-class numbers are
 * counted from those records, school days being Monday to Friday.
 */
package com.jd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

class AttendanceApi extends ApiHandler {

    AttendanceApi(Store store) {
        super(store);
    }

    @Override
    JsonElement handle(ApiCall call) throws ApiError {
        switch (call.action) {
            case "getBabyList":
                return ok(store.babiesOf(call.requireUser()));
            case "addBaby":
                return addBaby(call);
            case "updateBaby":
                return updateBaby(call);
            case "getPersonAttendance":
                return getPersonAttendance(call);
            case "getClassAttendance":
                return getClassAttendance(call);
            case "searchPerson":
                return searchPerson(call);
            case "getClassRealList":
                return getClassRealList(call);
            default:
                return null;
        }
    }

    /** A new baby joins the first class of the parent's club. */
    private JsonElement addBaby(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String name = call.required("babyName", "请输入宝宝姓名");
        Store.Club club = store.club(user.clubId);
        List<Store.SchoolClass> classes = club == null ? new ArrayList<Store.SchoolClass>() : store.classesOf(club.id);
        Store.Baby baby = store.baby(user, club, classes.isEmpty() ? null : classes.get(0), name,
                call.str("sex"), call.str("birthday"));
        return ok(baby);
    }

    /** Changes the fields that were sent of one of the caller's babies. */
    private JsonElement updateBaby(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Store.Baby baby = store.babyById(call.str("babyId"));
        if (baby == null || !user.id.equals(baby.parentId)) {
            throw new ApiError(ApiError.NOT_FOUND, "宝宝不存在");
        }
        if (!call.str("babyName").isEmpty()) {
            baby.babyName = call.str("babyName");
        }
        if (!call.str("sex").isEmpty()) {
            baby.sex = call.str("sex");
        }
        if (!call.str("birthday").isEmpty()) {
            baby.birthday = call.str("birthday");
        }
        return ok(baby);
    }

    /**
     * One month ("yyyy-M", empty = this month) of a baby, or, when babyId is empty, of a parent's
     * first child or of a staff member themselves: school days so far, days attended with their
     * clock-ins, and past school days missed.
     */
    private JsonElement getPersonAttendance(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String personId = user.id;
        List<Store.Baby> own = store.babiesOf(user);
        if (user.memberType == Store.MEMBER_PARENT && !own.isEmpty()) {
            personId = own.get(0).id;
        }
        if (!call.str("babyId").isEmpty()) {
            Store.Baby baby = store.babyById(call.str("babyId"));
            boolean staffOfClub = user.memberType != Store.MEMBER_PARENT && baby != null && baby.clubId.equals(user.clubId);
            if (baby == null || !(user.id.equals(baby.parentId) || staffOfClub)) {
                throw new ApiError(ApiError.NOT_FOUND, "宝宝不存在");
            }
            personId = baby.id;
        }
        LocalDate today = LocalDate.now();
        YearMonth month = month(call.str("date"), today);
        JsonArray attended = new JsonArray();
        JsonArray missed = new JsonArray();
        int schoolDays = 0;
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(today); day = day.plusDays(1)) {
            if (!Store.isSchoolDay(day)) {
                continue;
            }
            schoolDays++;
            Store.SignIn signIn = signIn(personId, day);
            if (signIn != null) {
                attended.add(gson.toJsonTree(signIn));
            } else if (day.isBefore(today)) {
                JsonObject date = new JsonObject();
                date.addProperty("date", day.format(Store.DAY));
                missed.add(date);
            }
        }
        JsonObject attendance = new JsonObject();
        attendance.addProperty("currentNum", attended.size());
        attendance.addProperty("totalNum", schoolDays);
        attendance.addProperty("currentTime", LocalDateTime.now().withNano(0).format(Store.TIME));
        attendance.add("abNormalList", missed);
        attendance.add("attendList", attended);
        return ok(attendance);
    }

    /**
     * Every class of the caller's club on one day (date "yyyy-M-d", empty = today): children
     * enrolled and children who clocked in. holidayList holds the days of that month without
     * school.
     */
    private JsonElement getClassAttendance(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        LocalDate day = day(call.str("date"), LocalDate.now());
        JsonArray details = new JsonArray();
        int should = 0;
        int real = 0;
        for (Store.SchoolClass schoolClass : store.classesOf(user.clubId)) {
            int enrolled = 0;
            int present = 0;
            for (Store.Baby baby : store.babies) {
                if (baby.classId.equals(schoolClass.id)) {
                    enrolled++;
                    if (signIn(baby.id, day) != null) {
                        present++;
                    }
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("classId", schoolClass.id);
            detail.addProperty("className", schoolClass.className);
            detail.addProperty("num", String.valueOf(enrolled));
            detail.addProperty("realNum", String.valueOf(present));
            details.add(detail);
            should += enrolled;
            real += present;
        }
        JsonArray holidays = new JsonArray();
        YearMonth month = YearMonth.from(day);
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()); date = date.plusDays(1)) {
            if (!Store.isSchoolDay(date)) {
                JsonObject holiday = new JsonObject();
                holiday.addProperty("date", date.format(Store.DAY));
                holidays.add(holiday);
            }
        }
        JsonObject attendance = new JsonObject();
        attendance.add("detailList", details);
        attendance.addProperty("shouldTotalNum", should);
        attendance.addProperty("realTotalNum", real);
        attendance.addProperty("attenceDate", day.format(Store.DAY));
        attendance.addProperty("sysTime", LocalDateTime.now().withNano(0).format(Store.TIME));
        attendance.add("holidayList", holidays);
        return ok(attendance);
    }

    /** Children of the caller's club whose name contains name. */
    private JsonElement searchPerson(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String name = call.required("name", "请输入姓名");
        JsonArray names = new JsonArray();
        for (Store.Baby baby : store.babies) {
            if (baby.clubId.equals(user.clubId) && baby.babyName.contains(name)) {
                JsonObject json = gson.toJsonTree(baby).getAsJsonObject();
                Store.SchoolClass schoolClass = store.schoolClass(baby.classId);
                json.addProperty("className", schoolClass == null ? "" : schoolClass.className);
                names.add(json);
            }
        }
        JsonObject result = new JsonObject();
        result.add("nameList", names);
        return ok(result);
    }

    /** A class's school days, newest first, with how many of its children clocked in. */
    private JsonElement getClassRealList(ApiCall call) throws ApiError {
        call.requireUser();
        Store.SchoolClass schoolClass = store.schoolClass(call.str("classId"));
        if (schoolClass == null) {
            throw new ApiError(ApiError.NOT_FOUND, "班级不存在");
        }
        LocalDate first = LocalDate.now();
        for (Store.SignIn signIn : store.signIns) {
            LocalDate day = LocalDate.parse(signIn.day, Store.DAY);
            if (day.isBefore(first)) {
                first = day;
            }
        }
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate day = LocalDate.now(); !day.isBefore(first); day = day.minusDays(1)) {
            if (!Store.isSchoolDay(day)) {
                continue;
            }
            int count = 0;
            for (Store.Baby baby : store.babies) {
                if (baby.classId.equals(schoolClass.id) && signIn(baby.id, day) != null) {
                    count++;
                }
            }
            JsonObject real = new JsonObject();
            real.addProperty("date", day.format(Store.DAY));
            real.addProperty("count", String.valueOf(count));
            days.add(real);
        }
        return ok(page(days, call.integer("page", 1), call.integer("pageSize", 10)));
    }

    private Store.SignIn signIn(String personId, LocalDate day) {
        String date = day.format(Store.DAY);
        for (Store.SignIn signIn : store.signIns) {
            if (signIn.personId.equals(personId) && signIn.day.equals(date)) {
                return signIn;
            }
        }
        return null;
    }

    /** "yyyy-M" (or any "yyyy-M-..." text) as a month; fallback's month when it does not parse. */
    private static YearMonth month(String text, LocalDate fallback) {
        String[] parts = text.split("-");
        try {
            return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            return YearMonth.from(fallback);
        }
    }

    /** "yyyy-M-d" (padded or not) as a day; fallback when it does not parse. */
    private static LocalDate day(String text, LocalDate fallback) {
        String[] parts = text.split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
