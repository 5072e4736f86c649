/*
 * Stand-in for the app server's data (not served anywhere): everything the API reads and changes,
 * kept in memory, with the seed data in one place (seed()). JSON field names of the entities
 * follow the app's model classes; transient fields are the server's own bookkeeping and are never
 * sent.
 */
package com.jd.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

class Store {

    static final String MECHANISM_ID = "10001";
    static final String CITY_ID = "10001";
    static final int MEMBER_TEACHER = 17;
    static final int MEMBER_PARENT = 19;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String id;
        String phone;
        String password;
        String userName;
        String head;
        String clubId = "";
        int memberType;
        String token;
        String resetToken;
        boolean face;
    }

    static class Code {
        String value;
        long expiresAt;
    }

    static class Mechanism {
        String name;
        String img;
        String detail;
        String phone;
        String contacts;
        transient String id;
    }

    static class Area {
        String regionName;
        String regionCode;
        String id;
        transient String cityId;
    }

    static class Club {
        String id;
        String mechanismId;
        String clubName;
        String addr;
        String phone;
        String email;
        String icon;
        String introduce;
        String contactor;
        String contactorPhone;
        transient String areaId;
    }

    static class Coach {
        String userName;
        String intro;
        String head;
        String id;
        String code;
        int height;
        int weight;
        String motto;
        String trainingInfo;
        String educationalInfo;
        transient String clubId;
    }

    static class Video {
        String playUrl;
        String id;
        String videoIcon;
        String videoName;
        String position;
        int videoType;
        String dynamicVideoId;
        transient String clubId;
        transient int groupId;
        /** Play address of a dynamic video, handed out only on request. */
        transient String dynamicUrl;
    }

    static class VideoGroup {
        String groupName;
        int groupId;
        int position;
        transient String clubId;
    }

    /** A class of a club: lessons are booked per class, children are enrolled in one. */
    static class SchoolClass {
        String id;
        String className;
        transient String clubId;
    }

    static class Baby {
        String id;
        String babyName;
        String sex;
        String birthday;
        transient String parentId;
        transient String clubId;
        transient String classId;
    }

    static class Course {
        String id;
        String typeName;
        String typeIcon;
        String startDate;
        String startTime;
        String endTime;
        String userName;
        boolean showNum = true;
        int courseLimit;
        int type;
        transient String clubId;
        transient String classId;
        transient Set<String> bookedBy = new HashSet<>();

        LocalDateTime start() {
            return LocalDateTime.parse(startDate + " " + startTime + ":00", TIME);
        }

        LocalDateTime end() {
            return LocalDateTime.parse(startDate + " " + endTime + ":00", TIME);
        }
    }

    /** One day's clock-in of a child or a staff member. */
    static class SignIn {
        String id;
        String clockIn;
        String clockInIcon;
        String clockOff;
        String clockOffIcon;
        String inDeviceNum;
        String erp;
        transient String personId;
        transient String day;
    }

    static class CheckIn {
        String phone;
        String babyId;
        String babyImgUrl;
        String parentId;
        String parentImgUrl;
        String passway;
    }

    static class Message {
        int id;
        String title;
        String msg;
        int msgType;
        String msgUrl;
        String created;
        CheckIn info = new CheckIn();
        transient String userId;
    }

    static class Picture {
        String id;
        String imgUrl;
        transient String userId;
        transient String day;
    }

    static class Template {
        String id;
        String temName;
        String temUrl;
        int picNum;
    }

    static class DynamicAlbum {
        String id;
        String albumName;
        String resultUrl;
        String temUrl;
        transient String userId;
        transient String templateId;
        transient List<String> pictureIds = new ArrayList<>();
    }

    static class Banner {
        int targetId;
        String imageUrl;
    }

    static class Topic {
        String title;
        String date;
        int topicId;
        String imageUrl;
    }

    static class ExploreDetail {
        String date;
        String title;
        String img;
        String id;
        String text;
    }

    static class StoredFile {
        String contentType;
        byte[] bytes;
    }

    final String baseUrl;
    private int nextId = 1000;
    private final Random random = new Random();

    final Map<String, User> users = new LinkedHashMap<>();
    /** Tokens that were issued once but no longer sign anything (replaced or expired). */
    final Set<String> retiredTokens = new HashSet<>();
    /** Codes by phone + ":" + codeType. */
    final Map<String, Code> codes = new HashMap<>();
    final List<Mechanism> mechanisms = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final List<Club> clubs = new ArrayList<>();
    final List<Coach> coaches = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final List<VideoGroup> videoGroups = new ArrayList<>();
    final List<SchoolClass> classes = new ArrayList<>();
    final List<Baby> babies = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    final List<SignIn> signIns = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Picture> pictures = new ArrayList<>();
    final List<Template> templates = new ArrayList<>();
    final List<DynamicAlbum> dynamicAlbums = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    /** Explore topics by group title, in display order. */
    final Map<String, List<Topic>> topicGroups = new LinkedHashMap<>();
    final Map<String, ExploreDetail> exploreDetails = new HashMap<>();
    /** Stored faces (the uploaded image) by member key. */
    final Map<String, String> faces = new HashMap<>();
    /** Files served under /files/, by name. */
    final Map<String, StoredFile> files = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        seed(LocalDate.now());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- users, tokens and codes

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** A fresh session token for the user; the earlier one stops working. */
    String issueToken(User user) {
        expireToken(user);
        user.token = newToken();
        return user.token;
    }

    void expireToken(User user) {
        if (user.token != null) {
            retiredTokens.add(user.token);
            user.token = null;
        }
    }

    String issueCode(String phone, int codeType) {
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(phone + ":" + codeType, code);
        return code.value;
    }

    /** The code last issued for phone and codeType while it is still valid, else null. */
    String validCode(String phone, int codeType) {
        Code code = codes.get(phone + ":" + codeType);
        return code == null || code.expiresAt < System.currentTimeMillis() ? null : code.value;
    }

    /** True (and the code is used up) when value is the valid code for phone and codeType. */
    boolean takeCode(String phone, int codeType, String value) {
        if (value.isEmpty() || !value.equals(validCode(phone, codeType))) {
            return false;
        }
        codes.remove(phone + ":" + codeType);
        return true;
    }

    User addUser(String phone, String password, String userName, int memberType, String clubId) {
        User user = new User();
        user.id = newId();
        user.phone = phone;
        user.password = password;
        user.userName = userName;
        user.memberType = memberType;
        user.clubId = clubId;
        users.put(user.id, user);
        return user;
    }

    // ---------------------------------------------------------------- lookups

    Club club(String id) {
        for (Club club : clubs) {
            if (club.id.equals(id)) {
                return club;
            }
        }
        return null;
    }

    Course course(String id) {
        for (Course course : courses) {
            if (course.id.equals(id)) {
                return course;
            }
        }
        return null;
    }

    SchoolClass schoolClass(String id) {
        for (SchoolClass schoolClass : classes) {
            if (schoolClass.id.equals(id)) {
                return schoolClass;
            }
        }
        return null;
    }

    Template template(String id) {
        for (Template template : templates) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    List<Baby> babiesOf(User user) {
        List<Baby> list = new ArrayList<>();
        for (Baby baby : babies) {
            if (user.id.equals(baby.parentId)) {
                list.add(baby);
            }
        }
        return list;
    }

    List<SchoolClass> classesOf(String clubId) {
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass schoolClass : classes) {
            if (schoolClass.clubId.equals(clubId)) {
                list.add(schoolClass);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- files

    /** Stores bytes under name and gives the address they are served at. */
    String putFile(String name, String contentType, byte[] bytes) {
        StoredFile file = new StoredFile();
        file.contentType = contentType;
        file.bytes = bytes;
        files.put(name, file);
        return baseUrl + "files/" + name;
    }

    /** A small plain picture of the given colour, served under name (made once per name). */
    String picture(String name, Color color) {
        if (files.containsKey(name)) {
            return baseUrl + "files/" + name;
        }
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return putFile(name, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- seed data

    /**
     * The whole starting state. Dates are laid out around today: sign-ins on the school days of
     * this and last month up to today, courses from three days ago to a week ahead.
     */
    private void seed(LocalDate today) {
        Mechanism mechanism = new Mechanism();
        mechanism.id = MECHANISM_ID;
        mechanism.name = "伊顿宝贝少儿游泳";
        mechanism.img = picture("mechanism.png", new Color(0x2E86DE));
        mechanism.detail = "伊顿宝贝专注3-12岁少儿游泳启蒙与进阶训练，小班教学，恒温泳池，家长可随时查看课堂画面。";
        mechanism.phone = "010-64700000";
        mechanism.contacts = "张园长";
        mechanisms.add(mechanism);

        Area chaoyang = area("朝阳区", "110105");
        Area haidian = area("海淀区", "110108");

        Club wangjing = club(chaoyang, "伊顿宝贝望京馆", "北京市朝阳区望京街10号", "010-64700001", "wangjing@etonkids.example",
                "望京馆拥有25米恒温泳池与儿童浅水池，开设启蒙、进阶与竞技三个级别课程。", "李老师", "13700000001", new Color(0x54A0FF));
        Club guomao = club(chaoyang, "伊顿宝贝国贸馆", "北京市朝阳区建国路88号", "010-64700002", "guomao@etonkids.example",
                "国贸馆位于商圈中心，周末开设亲子游泳课。", "赵老师", "13700000002", new Color(0x1DD1A1));
        Club zhongguancun = club(haidian, "伊顿宝贝中关村馆", "北京市海淀区中关村大街27号", "010-64700003", "zgc@etonkids.example",
                "中关村馆设有水下观察窗，家长可在休息区观看课程。", "孙老师", "13700000003", new Color(0xFF9F43));
        // The club the app preselects for a new account (ClubActivity looks for "金源").
        club(haidian, "伊顿宝贝金源馆", "北京市海淀区远大路1号", "010-64700004", "jinyuan@etonkids.example",
                "金源馆紧邻购物中心，开设晚间与周末班。", "周老师", "13700000004", new Color(0x10AC84));

        for (Club club : clubs) {
            coach(club, "王教练", "W" + club.id + "01", 182, 76, "让每个孩子爱上水", "国家二级游泳运动员，执教八年", "北京体育大学");
            coach(club, "陈教练", "C" + club.id + "02", 168, 55, "耐心是最好的老师", "少儿游泳启蒙教学五年", "首都体育学院");
            VideoGroup live = videoGroup(club, "实时画面", 1);
            VideoGroup replay = videoGroup(club, "精彩回放", 2);
            video(club, live, "泳池实时画面", 0, "3");
            video(club, replay, "自由泳分解动作", 1, "2");
            video(club, replay, "本周课堂精彩瞬间", 2, "1");
            video(club, replay, "仰泳入门", 1, "4");
            // A recording still being made: its play address is not there yet.
            video(club, replay, "期末汇报表演", 2, "0").dynamicUrl = null;
            SchoolClass dolphins = schoolClass(club, "海豚班");
            SchoolClass seals = schoolClass(club, "海豹班");
            for (int day = -3; day <= 6; day++) {
                String date = today.plusDays(day).format(DAY);
                course(club, dolphins, date, "09:00", "10:00", "自由泳", 1, "王教练");
                course(club, seals, date, "10:30", "11:30", "蛙泳", 2, "陈教练");
                course(club, dolphins, date, "15:00", "16:00", "蛙泳", 2, "陈教练");
            }
        }

        User parent = addUser("13800000000", "123456", "小明妈妈", MEMBER_PARENT, wangjing.id);
        parent.head = picture("head-" + parent.id + ".png", new Color(0xEE5253));
        User teacher = addUser("13900000000", "123456", "李老师", MEMBER_TEACHER, wangjing.id);
        teacher.head = picture("head-" + teacher.id + ".png", new Color(0x5F27CD));

        List<SchoolClass> wangjingClasses = classesOf(wangjing.id);
        Baby xiaoming = baby(parent, wangjing, wangjingClasses.get(0), "小明", "0", "2015-06-01");
        baby(parent, wangjing, wangjingClasses.get(1), "小红", "1", "2017-09-12");
        String[] others = {"乐乐", "豆豆", "果果", "天天", "朵朵", "壮壮"};
        for (int i = 0; i < others.length; i++) {
            baby(null, wangjing, wangjingClasses.get(i % 2), others[i], String.valueOf(i % 2), "2016-0" + (i + 1) + "-15");
        }
        baby(null, guomao, classesOf(guomao.id).get(0), "安安", "1", "2016-05-20");
        baby(null, zhongguancun, classesOf(zhongguancun.id).get(0), "多多", "0", "2015-11-03");

        // Clock-ins on school days of this and last month, up to this morning; everyone misses
        // a day now and then.
        List<String> people = new ArrayList<>();
        for (Baby baby : babies) {
            people.add(baby.id);
        }
        people.add(teacher.id);
        for (LocalDate day = today.minusMonths(1).withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            if (!isSchoolDay(day)) {
                continue;
            }
            for (int i = 0; i < people.size(); i++) {
                if ((day.getDayOfYear() + i) % 7 != 0) {
                    signIn(people.get(i), day, 5 + i, 30 + i);
                }
            }
        }

        // Check-in notices for the parent's children over the last 30 days (more than one page of
        // the message list), and a welcome.
        welcome(parent);
        for (SignIn signIn : signIns) {
            Baby baby = babyById(signIn.personId);
            if (baby != null && parent.id.equals(baby.parentId)
                    && !LocalDate.parse(signIn.day, DAY).isBefore(today.minusDays(30))) {
                checkInMessage(parent, baby, wangjing, signIn);
            }
        }

        // One finished and one coming lesson booked for the parent.
        for (Course course : courses) {
            if (course.classId.equals(xiaoming.classId) && course.startTime.equals("09:00")
                    && (course.startDate.equals(today.minusDays(2).format(DAY))
                    || course.startDate.equals(today.plusDays(1).format(DAY)))) {
                course.bookedBy.add(parent.id);
            }
        }

        // Class photos of the parent's children: three days in each of the last two months.
        Color[] colors = {new Color(0xFECA57), new Color(0x48DBFB), new Color(0xFF6B6B), new Color(0x10AC84)};
        int shot = 0;
        for (int month = 1; month >= 0; month--) {
            LocalDate first = today.minusMonths(month).withDayOfMonth(1);
            for (int dayOfMonth = 3; dayOfMonth <= 9; dayOfMonth += 3) {
                LocalDate day = first.withDayOfMonth(Math.min(dayOfMonth, first.lengthOfMonth()));
                for (int i = 0; i < 3; i++) {
                    Picture picture = new Picture();
                    picture.id = newId();
                    picture.userId = parent.id;
                    picture.day = day.format(DAY);
                    picture.imgUrl = picture("album-" + picture.id + ".png", colors[shot++ % colors.length]);
                    pictures.add(picture);
                }
            }
        }

        template("童年时光", 3, new Color(0xF368E0));
        template("快乐成长", 4, new Color(0xFF9FF3));
        template("水中小健将", 6, new Color(0x00D2D3));
        DynamicAlbum album = new DynamicAlbum();
        album.id = newId();
        album.userId = parent.id;
        album.albumName = "夏日泳池";
        setAlbumContent(album, templates.get(0), pictures.subList(0, 3));
        dynamicAlbums.add(album);

        Topic openDay = topic("亲子游泳开放日", today.plusDays(10), new Color(0x0ABDE3),
                "本月开放日家长可陪同孩子下水体验，名额有限，请提前到前台登记。");
        Topic safety = topic("暑期防溺水安全课", today.plusDays(20), new Color(0x222F3E),
                "专业救生员讲解防溺水知识与自救方法，适合5岁以上儿童。");
        Topic breath = topic("如何帮孩子克服怕水", today.minusDays(5), new Color(0x576574),
                "循序渐进的水中游戏能帮助孩子放松，教练分享了三个在家就能做的小练习。");
        Topic gala = topic("春季游泳小达人比赛回顾", today.minusDays(30), new Color(0x8395A7),
                "四十余名小选手参加了比赛，自由泳组和蛙泳组各决出前三名。");
        topicGroups.put("近期活动", list(openDay, safety));
        topicGroups.put("育儿课堂", list(breath, gala));
        banner(openDay);
        banner(safety);
    }

    private static <T> List<T> list(T first, T second) {
        List<T> list = new ArrayList<>();
        list.add(first);
        list.add(second);
        return list;
    }

    static boolean isSchoolDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private Area area(String name, String code) {
        Area area = new Area();
        area.id = newId();
        area.regionName = name;
        area.regionCode = code;
        area.cityId = CITY_ID;
        areas.add(area);
        return area;
    }

    private Club club(Area area, String name, String addr, String phone, String email, String introduce,
                      String contactor, String contactorPhone, Color color) {
        Club club = new Club();
        club.id = newId();
        club.mechanismId = MECHANISM_ID;
        club.areaId = area.id;
        club.clubName = name;
        club.addr = addr;
        club.phone = phone;
        club.email = email;
        club.introduce = introduce;
        club.contactor = contactor;
        club.contactorPhone = contactorPhone;
        club.icon = picture("club-" + club.id + ".png", color);
        clubs.add(club);
        return club;
    }

    private void coach(Club club, String name, String code, int height, int weight, String motto,
                       String training, String education) {
        Coach coach = new Coach();
        coach.id = newId();
        coach.clubId = club.id;
        coach.userName = name;
        coach.code = code;
        coach.height = height;
        coach.weight = weight;
        coach.motto = motto;
        coach.trainingInfo = training;
        coach.educationalInfo = education;
        coach.intro = name + "在" + club.clubName + "执教，" + training + "。";
        coach.head = picture("coach-" + coach.id + ".png", new Color(0x01A3A4));
        coaches.add(coach);
    }

    private VideoGroup videoGroup(Club club, String name, int position) {
        VideoGroup group = new VideoGroup();
        group.groupId = Integer.parseInt(newId());
        group.clubId = club.id;
        group.groupName = name;
        group.position = position;
        videoGroups.add(group);
        return group;
    }

    /** videoType 0 = live stream, 1 = recording, 2 = dynamic video whose address is asked for. */
    private Video video(Club club, VideoGroup group, String name, int videoType, String position) {
        Video video = new Video();
        video.id = newId();
        video.clubId = club.id;
        video.groupId = group.groupId;
        video.videoName = name;
        video.videoType = videoType;
        video.position = position;
        video.videoIcon = picture("video-" + video.id + ".png", new Color(0x2E86DE));
        if (videoType == 0) {
            video.playUrl = baseUrl + "media/live/" + video.id + ".m3u8";
        } else if (videoType == 1) {
            video.playUrl = baseUrl + "media/video/" + video.id + ".mp4";
        } else {
            video.dynamicVideoId = "dv" + video.id;
            video.dynamicUrl = baseUrl + "media/dynamic/" + video.id + ".mp4";
        }
        videos.add(video);
        return video;
    }

    private SchoolClass schoolClass(Club club, String name) {
        SchoolClass schoolClass = new SchoolClass();
        schoolClass.id = newId();
        schoolClass.clubId = club.id;
        schoolClass.className = name;
        classes.add(schoolClass);
        return schoolClass;
    }

    private void course(Club club, SchoolClass schoolClass, String date, String start, String end,
                        String typeName, int type, String coach) {
        Course course = new Course();
        course.id = newId();
        course.clubId = club.id;
        course.classId = schoolClass.id;
        course.startDate = date;
        course.startTime = start;
        course.endTime = end;
        course.typeName = typeName;
        course.type = type;
        course.typeIcon = picture("course-" + type + ".png", type == 1 ? new Color(0x0ABDE3) : new Color(0x10AC84));
        course.userName = coach;
        course.courseLimit = 8;
        courses.add(course);
    }

    Baby baby(User parent, Club club, SchoolClass schoolClass, String name, String sex, String birthday) {
        Baby baby = new Baby();
        baby.id = newId();
        baby.parentId = parent == null ? null : parent.id;
        baby.clubId = club == null ? "" : club.id;
        baby.classId = schoolClass == null ? "" : schoolClass.id;
        baby.babyName = name;
        baby.sex = sex;
        baby.birthday = birthday;
        babies.add(baby);
        return baby;
    }

    Baby babyById(String id) {
        for (Baby baby : babies) {
            if (baby.id.equals(id)) {
                return baby;
            }
        }
        return null;
    }

    private void signIn(String personId, LocalDate day, int inMinute, int offMinute) {
        SignIn signIn = new SignIn();
        signIn.id = newId();
        signIn.personId = personId;
        signIn.day = day.format(DAY);
        signIn.erp = personId;
        signIn.inDeviceNum = "GATE-01";
        signIn.clockIn = day.atTime(8, inMinute % 60).format(TIME);
        signIn.clockInIcon = picture("gate.png", new Color(0xC8D6E5));
        // today's children have not left yet
        if (day.isBefore(LocalDate.now())) {
            signIn.clockOff = day.atTime(17, offMinute % 60).format(TIME);
            signIn.clockOffIcon = signIn.clockInIcon;
        }
        signIns.add(signIn);
    }

    void welcome(User user) {
        Message message = new Message();
        message.id = Integer.parseInt(newId());
        message.userId = user.id;
        message.title = "欢迎";
        message.msg = "欢迎使用伊顿宝贝，到园、离园提醒会发送到这里。";
        message.msgType = 0;
        message.created = LocalDateTime.now().withNano(0).format(TIME);
        messages.add(message);
    }

    private void checkInMessage(User parent, Baby baby, Club club, SignIn signIn) {
        Message message = new Message();
        message.id = Integer.parseInt(newId());
        message.userId = parent.id;
        message.title = "到园提醒";
        message.msg = baby.babyName + "于" + signIn.clockIn.substring(11, 16) + "到达" + club.clubName;
        message.msgType = 1;
        message.created = signIn.clockIn;
        message.info.phone = parent.phone;
        message.info.babyId = baby.id;
        message.info.babyImgUrl = signIn.clockInIcon;
        message.info.parentId = parent.id;
        message.info.parentImgUrl = parent.head;
        message.info.passway = signIn.inDeviceNum;
        messages.add(message);
    }

    private void template(String name, int picNum, Color color) {
        Template template = new Template();
        template.id = newId();
        template.temName = name;
        template.picNum = picNum;
        template.temUrl = picture("template-" + template.id + ".png", color);
        templates.add(template);
    }

    /** Fills an album from a template and pictures; its page is served at resultUrl. */
    void setAlbumContent(DynamicAlbum album, Template template, List<Picture> chosen) {
        album.templateId = template.id;
        album.temUrl = template.temUrl;
        album.pictureIds.clear();
        for (Picture picture : chosen) {
            album.pictureIds.add(picture.id);
        }
        album.resultUrl = baseUrl + "dynamicAlbum/" + album.id + ".html";
    }

    private Topic topic(String title, LocalDate date, Color color, String text) {
        Topic topic = new Topic();
        topic.topicId = Integer.parseInt(newId());
        topic.title = title;
        topic.date = date.format(DAY);
        topic.imageUrl = picture("explore-" + topic.topicId + ".png", color);
        ExploreDetail detail = new ExploreDetail();
        detail.id = String.valueOf(topic.topicId);
        detail.title = title;
        detail.date = topic.date;
        detail.img = topic.imageUrl;
        detail.text = text;
        exploreDetails.put(detail.id, detail);
        return topic;
    }

    private void banner(Topic topic) {
        Banner banner = new Banner();
        banner.targetId = topic.topicId;
        banner.imageUrl = topic.imageUrl;
        banners.add(banner);
    }
}
