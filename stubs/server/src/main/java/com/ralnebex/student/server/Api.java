/*
 * Answers app calls by name: handle switches on Req.method to a builder and returns null for a
 * name it does not know. Each builder reads request values through Req.s and Req.i, where blank
 * becomes null and numbers are cut to int. It then looks up or changes the Store given to the
 * constructor and wraps the result with ok, fail or list. Most account calls find the user by
 * passport, while online-course calls find the user from the auth value through Store.userByToken.
 * Orders, favourites, reviews, visits and counters kept in the Store are read back by later calls;
 * for example, a lead adds an order that myOrders and userInfo then count.
 */
package com.ralnebex.student.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.ralnebex.student.server.Shapes.fill;
import static com.ralnebex.student.server.Shapes.fillAll;
import static com.ralnebex.student.server.Store.b;
import static com.ralnebex.student.server.Store.d;
import static com.ralnebex.student.server.Store.json;
import static com.ralnebex.student.server.Store.n;
import static com.ralnebex.student.server.Store.obj;
import static com.ralnebex.student.server.Store.s;
import static com.ralnebex.student.server.Store.strings;

/**
 * The AppService calls: each one computed from the state and the request. Answers use the envelope
 * that BaseSubscriber accepts: {"status":200,"msg":"ok","data":...} on success, {"code":N,"msg":...}
 * for a failure that the app shows.
 */
final class Api {
    /** One call: its AppService method name and its values (query, JSON body or form). */
    static final class Req {
        String method;
        String auth;
        String remote;
        byte[] upload;
        final Map<String, JsonElement> params = new HashMap<>();

        /** The value, or null where it is absent or blank. */
        String s(String key) {
            JsonElement e = params.get(key);
            String v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        Integer i(String key) {
            try {
                return s(key) == null ? null : (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String module() {
            return String.valueOf(s("module"));
        }
    }

    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    JsonElement handle(Req r) {
        switch (r.method) {
            // ---- start-up and dictionaries ----
            case "getPrivacyPolicy": return ok(fill("PrivacyPolicyBean", obj("Version", "1", "GuideURI", page("guide"),
                    "UserAgreementURI", page("agreement"), "PrivacyPolicyURI", page("privacy"), "AboutUsURI", page("about"),
                    "ContactURI", page("contact"), "JoinURI", page("join"), "DianPingURI", page("dianping"), "SelectCourse", page("selectcourse"))));
            case "getOptions": return ok(fill("OptionsBean", obj("about_us", page("about"), "android_version", "1.0.0", "check_version", "1.0.0",
                    "regist_protocol", page("agreement"), "promotion_protocol", page("privacy"))));
            case "getCityLists": return cities(r);
            case "getClassLists": return ok(classTree(r.s("cityename")));
            case "getVirtualGroup": return virtualGroups();
            case "getSubjectClass": return ok(fillAll("InterestBean", interests(false)));
            case "getDefaultSubject": return ok(fillAll("InterestBean", interests(true)));
            case "getUserSubject": return userSubjects(r);
            case "setUserSubject": return setUserSubject(r);
            case "getAdInfo": return ads();
            case "getRegionList": return regions("areas", r.s("cityname"), null);
            case "getBusiCircles": return regions("circles", r.s("cityename"), r.s("areaename"));
            case "getClassPara": return classParams(r.s("classename"));
            case "getFeatureLabels": return featureLabels(r);
            case "getClassList": return classPage();
            case "userAccess": return ok(fill("WebIDBean", visit(r)));
            case "userUpperAccess": return obj("Code", "200", "Message", "ok", "Success", "true", "Data", fill("WebIDBean", visit(r)));
            case "getIpAddress": return obj("status", 200, "msg", "ok", "ip", r.remote, "data", r.remote);
            // ---- accounts ----
            case "silenceUserReg": return silenceUserReg(r);
            case "verifyAuthorizationCode": return verifyAuthorizationCode(r);
            case "getCode": return sendCode(r);
            case "checksmscode": return st.smsValid(r.s("phone"), r.s("code")) ? ok("") : fail(1002, "验证码错误或已过期");
            case "getLoginAuthCode": return loginByPhone(r);
            case "verifyJiGuang": return oneKeyLogin(r);
            case "verifyJiGuang11": return oneKeyPhone(r.s("loginToken")) != null ? ok(oneKeyPhone(r.s("loginToken"))) : fail(1004, "一键登录验证失败");
            case "getUserInfo": return userInfo(st.user(r.s("passport")));
            case "profile": return userInfo(null);
            case "getOnlineUserInfo": return onlineLogin(r);
            case "postImage": return r.upload == null ? fail(1010, "没有收到图片") : ok(fill("ImgResponse", obj("original", upload(r.upload))));
            case "postUserAvatar": return avatar(r);
            case "postUserBasic": return userBasic(r);
            case "logoffUser": return logoff(r);
            case "checkUserName": return checkUserName(r);
            case "setNewMobilePhone": return newPhone(r);
            case "checkOldPwd": return checkOldPwd(r);
            case "changePhone": return changePhone(r);
            case "sendEmailCode": return sendEmailCode(r);
            case "changeEmail": return changeEmail(r);
            case "changePwd":
            case "changeInitPwd": return changePwd(r);
            case "getNearCount": return nearCount(r);
            // ---- home, lists, search, news ----
            case "getBannerInfo": return legacyBanners();
            case "getDiamondArea": return diamondArea();
            case "getStatisticData": return statistics(r);
            case "getSpecialPosInfo": return specialPositions();
            case "getRecommendClass": return recommendClasses();
            case "selectCourse": return lead(r, "帮选课", null, null);
            case "getIndexSlideImages": return slides();
            case "getCourseLists": return courseLists(r);
            case "getComLists": return comLists(r, false);
            case "getComLists2":
            case "getComNoLocLists2": return comLists(r, true);
            case "getOrganizationRankLists": return rankLists(r);
            case "getOrganizationRankListsArea": return rankAreas(r);
            case "getOrganizationRankListsIndustry": return rankClasses(r);
            case "getAppTouTiaoNewsLists": return headlines(r);
            case "getAppTouTiaoNewsDetail": return headline(r);
            case "getUserPushMessageLists": return messages(r);
            case "getUserPushMessageDetail": return message(r);
            case "setUserPushRead": return readAllMessages(r);
            case "getUserMsgHaveRead": return unreadMessages(r);
            case "getHotSearchKeywords": return hotKeywords();
            case "getRelateWords": return relatedWords(r);
            case "getLetterSearchWords": return letterSearch(r);
            case "getCompanyInfoList": return compare(r);
            // ---- company detail ----
            case "getComDetail": return comDetail(r);
            case "getComIntroduction": return introduction(r);
            case "getComPhotoList": return photos(r);
            case "getComSchoolList": return schools(r);
            case "getComTeacherList": return teachers(r);
            case "getComTeacherDetail": return teacher(r);
            case "getComKnowledgeList": return knowledgeList(r);
            case "getComKnowledgeDetail": return knowledge(r.s("knowledgeid"));
            case "getComNewsList": return newsList(r);
            case "getComNewsDetail": return news(r.s("articleid"));
            case "getComRecommend": return comSubjects(r);
            case "getComCourseGroup": return courseGroups(r);
            case "getOrganizationRank": return companyRanks(r);
            case "getComAcList": return activities(r);
            case "getComActivityDetail": return activity(r);
            case "getComActivityCount": return counter(r, false);
            case "setComActivityCount": return counter(r, true);
            case "receiveCoupon": return receiveCoupon(r);
            case "receiveAudition": return lead(r, "预约试听", courseByName(r.s("comid"), r.s("productname")), r.s("campus"));
            case "getLowestQuotations": return lead(r, "获取底价", st.course(r.s("productid")), null);
            case "getViewFinalPrice": return finalPrices(r);
            case "checkViewFinalPrice": return checkViewFinalPrice(r);
            case "getComTruePriceList":
            case "getComTruePriceListByIDs": return deals(r);
            case "postCorrectWrong":
            case "postFeedback": return form(r);
            // ---- courses ----
            case "getComCourseList":
            case "getComCourseIsDealList": return comCourses(r);
            case "getComCourseDetail": return courseDetail(r);
            case "getClassCourses": return classCourses(r);
            // ---- reviews ----
            case "getComCommentList": return commentList(r);
            case "getEvaluationLabelStatics": return commentLabels(r);
            case "getAuthenticEvaluate": return ok(fillAll("ComCommentListBean", commentItems(filterComments(r))));
            case "getUserAppraiseID": return reviewSession(r);
            case "getAppraiseDetail": return appraiseDetail(r);
            case "getUserLoadEvaluate": return myReviews(r);
            // ---- favourites ----
            case "checkCollect": return checkCollect(r);
            case "cancelCollect": return cancelCollect(r, Collections.singletonList(String.valueOf(r.s("uniqueCode"))));
            case "cancelBatchCollect": return cancelCollect(r, Arrays.asList(String.valueOf(r.s("uniqueCodes")).split(";")));
            case "getPostCollectList": return collectList(r);
            // ---- orders, pay, refunds ----
            case "getUserLoadCourse": return myOrders(r, false);
            case "getPostUserOrder": return myOrders(r, true);
            case "delCourse": return deleteOrder(r);
            case "submitRefundReq": return submitRefund(r);
            case "cancelRefundReq": return cancelRefund(r);
            case "modifyOrderCode": return modifyPayCode(r);
            case "getWechatPayField": return wechatPayField(r);
            case "getWechatPayOrder": return activityOrder(r);
            case "payorderhandler": return payResult(r);
            case "sendOrderSMS": return orderSms(r);
            // ---- rights and courtesies ----
            case "getUserRights": return rights(r);
            case "getUserCourtesyList": return courtesyList(r);
            case "getComRights": return comGifts(r);
            case "getReceiveUseCourtesy": return receiveCourtesy(r);
            case "getGoUseCourtesy": return useCourtesy(r);
            // ---- online courses ----
            case "getOnlineCategories": return list(categoryTabs(null));
            case "getOnlineShopCategories": return list(categoryTabs(c -> s(c, "shop").equals(r.s("shopId"))));
            case "getOnlineDivideCategories": return list(categoryTabs(divide(r)));
            case "getOnlineBanner": return list(fillAll("OnlineBannerBean", onlineBanners(null)));
            case "getOnlineNewCourse": return courses(r, c -> true, 1);
            case "getOnlineShopCourse": return courses(r, c -> s(c, "shop").equals(r.s("shopId")) && inCategory(c, r.s("categoryId")), 0);
            case "getOnlineFreeCourse":
            case "getOnlineFreeCourseByID": return courses(r, c -> free(c) && inCategory(c, r.s("categoryId")), 0);
            case "getOnlinePopularCourse":
            case "getOnlinePopularCourseByID": return courses(r, c -> inCategory(c, r.s("categoryId")), 2);
            case "getOnlineListCourse": return courses(r, c -> inCategory(c, r.s("categoryId")), 0);
            case "getOnlineSearchList": return courses(r, c -> (s(c, "name") + s(c, "points")).contains(String.valueOf(r.s("keywords"))), 0);
            case "getOnlineCourseList": return courses(r, c -> String.valueOf(r.params.get("ids")).matches(".*\\b" + s(c, "id") + "\\b.*"), 0);
            case "getOnlineCourseDetail": return onlineDetail(r);
            case "getOnlineRelateCourses": return relatedCourses(r);
            case "getOnlineSubmitOrder": return submitOnlineOrder(r);
            case "getOnlinePayOrder": return payOnlineOrder(r);
            case "getOnlineAudioUrl": return play(r, true);
            case "getPlayInfo": return play(r, false);
            case "saveWatchHistory": return saveWatch(r);
            case "getOnlineShopDetail": return shopDetail(r);
            case "getOnlineMyPurchased": return purchased(r);
            case "getOnlineMyOrders": return onlineOrders(r);
            case "cancelOnlineMyOrder": return changeOnlineOrder(r, false);
            case "deleteOnlineOrder": return changeOnlineOrder(r, true);
            case "collectOnlineCourse": return collectOnline(r);
            default: return null;
        }
    }

    // ================= envelope =================

    static JsonObject ok(Object data) {
        return obj("status", 200, "msg", "ok", "data", data == null ? "" : json(data));
    }

    static JsonObject ok(Object data, String msg) {
        return obj("status", 200, "msg", msg, "data", json(data));
    }

    /** A failure the app shows: no status, a code other than 200 and the message. */
    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject list(JsonArray items) {
        return obj("status", 200, "msg", "ok", "list", items, "total", items.size());
    }

    private static JsonObject notLoggedIn() {
        return fail(401, "请先登录");
    }

    private static String page(String name) {
        return "@/files/web/" + name + ".html";
    }

    private static String img(String key) {
        return "@/files/img/" + key + ".png";
    }

    private static List<String> tokens(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String t : joined.split("[|,]")) {
                if (!t.trim().isEmpty()) {
                    out.add(t.trim());
                }
            }
        }
        return out;
    }

    /** "lat_lng" as {lat, lng}, or null. */
    private static double[] coordinate(String value) {
        String[] p = value == null ? new String[0] : value.split("[_,]");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean phoneValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    // ================= start-up and dictionaries =================

    private JsonObject cities(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("cities")) {
            if ((r.s("provinceename") == null || r.s("provinceename").equals(s(c, "province")))
                    && (r.s("cityename") == null || r.s("cityename").equals(s(c, "ename")))
                    && (r.i("isfixedhot") == null || "1".equals(s(c, "hot")))
                    && (r.s("classename") == null || !companies(co -> s(co, "city").equals(s(c, "ename")) && teaches(co, r.s("classename"))).isEmpty())) {
                out.add(obj("id", n(c, "id"), "code", s(c, "code"), "ename", s(c, "ename"), "name", s(c, "name"), "hot", s(c, "hot"),
                        "xu", n(c, "xu"), "pinyin", s(c, "pinyin"), "letters", s(c, "pinyin").substring(0, 1).toUpperCase(), "parent_id", s(c, "province")));
            }
        }
        return ok(fillAll("CityBean", r.i("length") != null && r.i("length") > 0 ? Store.page(out, r.i("length"), 1) : out));
    }

    /** The class tree as the app reads it: a flat list of categories (level 2), subjects (3) and their parameters (4), nested by code prefix. */
    private JsonArray classTree(String cityename) {
        List<JsonObject> tree = new ArrayList<>();
        int xu = 0;
        for (JsonObject category : st.list("classes")) {
            tree.add(classNode(category, 2, ++xu, category, cityename));
            int subjects = 0;
            for (JsonObject subject : Store.objects(category.getAsJsonArray("child"))) {
                tree.add(classNode(subject, 3, ++subjects, subject, cityename));
                int params = 0;
                for (JsonObject p : Store.objects(subject.getAsJsonArray("params"))) {
                    tree.add(classNode(p, 4, ++params, subject, cityename));
                }
            }
        }
        return fillAll("ClassesBean", tree);
    }

    private JsonObject classNode(JsonObject c, int level, int xu, JsonObject styleOf, String cityename) {
        return obj("id", n(c, "id"), "code", s(c, "code"), "ename", s(c, "ename"), "name", s(c, "name"),
                "shortname", c.has("shortname") ? s(c, "shortname") : s(c, "name"), "stylename", s(styleOf, "stylename"), "level", level, "xu", xu,
                "hot", s(c, "hot"), "default_sort", xu, "isshow", "1", "isshow2", "1", "isshow3", "1", "seasonhot", "0",
                "location", cityename == null || !companies(co -> s(co, "city").equals(cityename) && teaches(co, s(c, "ename"))).isEmpty());
    }

    private List<JsonObject> interests(boolean hotOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.subjects()) {
            if (!hotOnly || "1".equals(s(s, "hot"))) {
                out.add(obj("id", n(s, "id"), "code", s(s, "code"), "ename", s(s, "ename"), "name", s(s, "name"), "level", 2,
                        "shortname", s(s, "shortname"), "stylename", s(s, "stylename"), "xu", out.size() + 1, "hot", s(s, "hot"),
                        "groupclassname", s(s, "categoryname"), "isshow", "1", "isshow2", "1", "isshow3", "1", "location", true));
            }
        }
        return out;
    }

    private JsonObject virtualGroups() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.list("groups")) {
            List<JsonObject> children = new ArrayList<>();
            for (String ename : strings(g, "classes")) {
                JsonObject s = st.subject(ename);
                children.add(obj("id", n(s, "id"), "classename", ename, "classname", s(s, "name"), "classid", s(s, "code"), "classiid", n(s, "id"),
                        "groupclassid", s(g, "id"), "jb", 2, "sort", children.size() + 1, "isshow", 1, "parentparamename", s(g, "ename"),
                        "parentparamid", s(g, "id"), "parentparamname", s(g, "name")));
            }
            out.add(obj("id", n(g, "id"), "classename", s(g, "ename"), "classname", s(g, "name"), "jb", 1, "sort", n(g, "id"),
                    "isshow", 1, "groupclassid", s(g, "id"), "ChildList", json(children)));
        }
        return ok(fillAll("VirtualGroupBean", out));
    }

    private JsonObject userSubjects(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (String code : tokens(s(u, "subjects"))) {
            JsonObject s = st.subject(code);
            if (s != null) {
                out.add(obj("class_id", s(s, "code"), "class_ename", s(s, "ename"), "class_name", s(s, "name"),
                        "dt", s(u, "subjectsTime"), "index", out.size(), "location", true));
            }
        }
        return ok(fillAll("SubjectBean", out));
    }

    private JsonObject setUserSubject(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        StringBuilder codes = new StringBuilder();
        for (String code : tokens(r.s("subjectcode"))) {
            if (st.subject(code) == null) {
                return fail(1020, "没有这个科目：" + code);
            }
            codes.append(st.subject(code).get("code").getAsString()).append('|');
        }
        u.addProperty("subjects", codes.toString());
        u.addProperty("subjectsTime", Store.now());
        return ok("");
    }

    private JsonObject ads() {
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonObject a : st.list("ads")) {
            boolean nativeUri = b(a, "native");
            adverts.add(obj("cityStr", String.join(",", strings(a, "cities")), "city", a.get("cities"), "isAllCity", String.valueOf(b(a, "all")),
                    "startDateTime", s(a, "start"), "endDateTime", s(a, "end"), "pathAndroid", img("ad" + s(a, "id")), "pathLocalAndroid", "",
                    "videoCoverImg", "", "uri", nativeUri ? s(a, "com") : page(s(a, "page")), "uriTitle", s(a, "title"), "fileType", "image",
                    "isNativeUri", String.valueOf(nativeUri), "comename", s(a, "com"), "duration", s(a, "duration"), "isFullScreen", String.valueOf(b(a, "full"))));
        }
        JsonObject logo = st.seed.getAsJsonObject("logo");
        return ok(fillAll("AdData", Collections.singletonList(obj("advert", json(adverts), "logo", obj("img", img(s(logo, "img")),
                "width", s(logo, "width"), "height", s(logo, "height"), "version", s(logo, "version"))))));
    }

    private JsonObject regions(String kind, String city, String area) {
        JsonObject c = st.city(city);
        if (c == null) {
            return fail(1030, "没有这个城市");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where(st.list(kind), "city", s(c, "ename"))) {
            if (area == null || area.equals(s(a, "area"))) {
                out.add(obj("id", n(a, "id"), "code", s(a, "code"), "ename", s(a, "ename"), "name", s(a, "name"), "shortname", s(a, "name"), "xu", n(a, "xu")));
            }
        }
        return ok(fillAll("RegionBean", out));
    }

    private JsonObject classParams(String classename) {
        JsonObject s = st.subject(String.valueOf(classename));
        if (s == null) {
            return ok(new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.objects(s.getAsJsonArray("params"))) {
            out.add(obj("id", n(p, "id"), "code", s(p, "code"), "ename", s(p, "ename"), "name", s(p, "name"), "shortname", s(p, "name"),
                    "jb", 3, "xu", out.size() + 1, "stylename", s(s, "stylename")));
        }
        return ok(fillAll("ClassParaBean", out));
    }

    private JsonObject featureLabels(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.list("labels")) {
            int count = companies(c -> (r.s("cityename") == null || r.s("cityename").equals(s(c, "city")))
                    && (r.s("classename") == null || teaches(c, r.s("classename"))) && strings(c, "labels").contains(s(l, "id"))).size();
            out.add(obj("id", n(l, "id"), "bh", s(l, "bh"), "emc", s(l, "emc"), "mc", s(l, "mc"), "jb", 1, "xu", n(l, "id"), "comcount", count));
        }
        return ok(fillAll("FeatureBean", out));
    }

    /** The classification page: each category with its subjects, their parameters, and hot subjects. */
    private JsonObject classPage() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject category : st.list("classes")) {
            List<JsonObject> children = new ArrayList<>();
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject subject : Store.objects(category.getAsJsonArray("child"))) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject p : Store.objects(subject.getAsJsonArray("params"))) {
                    items.add(hotItem(s(p, "name"), s(p, "ename"), "param" + s(p, "id")));
                }
                children.add(obj("name", s(subject, "name"), "child", json(items)));
                hot.add(hotItem(s(subject, "name"), s(subject, "ename"), "class" + s(subject, "id")));
            }
            out.add(obj("name", s(category, "name"), "code", s(category, "code"), "child", json(children), "hotitem", json(hot)));
        }
        return ok(fillAll("ClassBean", out));
    }

    /** An entry of the classification page; the app opens the company list of the class named by "url". */
    private static JsonObject hotItem(String name, String ename, String image) {
        return obj("name", name, "img", img(image), "hotImg", img(image + "hot"), "url", ename);
    }

    /** Records a page visit (beacon) and gives the visitor's web id. */
    private JsonObject visit(Req r) {
        JsonObject param = parse(r.s("param"));
        JsonObject userParam = parse(r.s("userParam"));
        String identity = s(userParam, "userIdentity").isEmpty() ? s(param, "userIdentity") : s(userParam, "userIdentity");
        JsonObject known = st.find(st.visits, "userIdentity", identity);
        String webId = known != null ? s(known, "webId") : "w" + st.next();
        st.visits.add(obj("userIdentity", identity, "webId", webId, "landUrl", s(param, "landUrl"), "time", Store.now()));
        return obj("webId", webId, "userIdentity", identity);
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = text == null ? null : new JsonParser().parse(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ================= accounts =================

    /** A guest account per device: the same device gets its account back with a new passport. */
    private JsonObject silenceUserReg(Req r) {
        String device = r.s("deviceid") == null ? "device-" + r.remote : r.s("deviceid");
        JsonObject u = null;
        for (JsonObject known : st.users.values()) {
            if (device.equals(s(known, "deviceid")) && s(known, "phone").isEmpty()) {
                u = known;
            }
        }
        if (u == null) {
            u = st.newUser(null, device);
        }
        return ok(fill("SilenceUserBean", obj("passport", st.login(u), "alias", "alias" + s(u, "userid"))));
    }

    private JsonObject verifyAuthorizationCode(Req r) {
        Long expiry = st.passportExpiry.get(r.s("passport"));
        boolean valid = st.user(r.s("passport")) != null && expiry != null && expiry > System.currentTimeMillis();
        return ok(fill("ContentBean", obj("id", r.s("passport"), "isexpire", !valid, "expires", expiry == null ? "" : Store.date(expiry), "hasread", false)));
    }

    /**
     * Sends an SMS code. Type 4 (changing the phone) goes to the current phone as well as to the new one, so it
     * refuses only a phone bound to another account than the passport's (the app's request carries none).
     */
    private JsonObject sendCode(Req r) {
        String phone = r.s("phone");
        if (!phoneValid(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        JsonObject owner = st.userByPhone(phone);
        if (r.i("type") != null && r.i("type") == 4 && owner != null && r.s("passport") != null && owner != st.user(r.s("passport"))) {
            return fail(1003, "该手机号已被其他账号绑定");
        }
        st.sendSms(phone);
        return "SmsVerifyCode".equals(r.module()) ? ok("", "验证码已发送")
                : ok(fill("ContentBean", obj("id", phone, "expires", Store.date(System.currentTimeMillis() + 600000))));
    }

    /** Login by SMS code (type 1: registers a new phone) or by password (type 2); answers the passport. */
    private JsonObject loginByPhone(Req r) {
        String phone = r.s("phone");
        if (!phoneValid(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        JsonObject u = st.userByPhone(phone);
        if (r.i("type") != null && r.i("type") == 2) {
            if (u == null) {
                return fail(1005, "该手机号还没有注册，请用验证码登录");
            }
            if (s(u, "password").isEmpty() || !s(u, "password").equals(r.s("password"))) {
                return fail(1006, "手机号或密码错误");
            }
        } else {
            if (!st.smsValid(phone, r.s("code"))) {
                return fail(1002, "验证码错误或已过期");
            }
            st.smsCodes.remove(phone);
            if (u == null) {
                u = st.newUser(phone, null);
            }
        }
        return ok(st.login(u), "登录成功");
    }

    /** The sign-in stand-in's one-key token is "onekey:<phone>". */
    private static String oneKeyPhone(String token) {
        return token != null && token.startsWith("onekey:") && phoneValid(token.substring(7)) ? token.substring(7) : null;
    }

    private JsonObject oneKeyLogin(Req r) {
        String phone = oneKeyPhone(r.s("logintoken"));
        if (phone == null) {
            return fail(1004, "一键登录验证失败，请使用验证码登录");
        }
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            u = st.newUser(phone, r.s("deviceid"));
        }
        return ok(fill("VerifyJiGugangBean", obj("passport", st.login(u), "alias", "alias" + s(u, "userid"))));
    }

    private JsonObject userInfo(JsonObject u) {
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> orders = ordersOf(u);
        int paid = 0;
        for (JsonObject o : orders) {
            paid += paid(o) ? 1 : 0;
        }
        int reviews = st.where(st.comments, "userid", s(u, "userid")).size();
        int collects = st.where(st.collects, "user", s(u, "userid")).size();
        int rights = rightsOf(u).size() + st.where(st.courtesies, "user", s(u, "userid")).size();
        return ok(fill("UserBean", obj("userid", s(u, "userid"), "useraccount", s(u, "phone").isEmpty() ? "guest" + s(u, "userid") : s(u, "phone"),
                "nickname", s(u, "nickname"), "realname", s(u, "realname"), "photo", s(u, "photo"), "mobilephone", s(u, "phone"),
                "mailbox", s(u, "mailbox"), "sex", s(u, "sex"), "sign", s(u, "sign"), "alias", "alias" + s(u, "userid"),
                "setpassword", !s(u, "password").isEmpty(), "EvaluateCount", String.valueOf(reviews), "OrderListCount", orders.size(),
                "ConsultAppointCount", orders.size() - paid, "OrderCount", paid, "RightsCount", rights, "collectCount", collects,
                "visitCount", st.where(st.visits, "userIdentity", s(u, "deviceid")).size())));
    }

    private JsonObject onlineLogin(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null || s(u, "phone").isEmpty()) {
            return u == null ? notLoggedIn() : fail(1007, "请先绑定手机号");
        }
        String token = Store.md5("online#" + s(u, "userid") + "#" + st.random.nextLong());
        st.tokens.put(token, s(u, "userid"));
        return ok(token);
    }

    private String upload(byte[] bytes) {
        String key = "u" + st.next() + ".png";
        st.uploads.put(key, bytes);
        return "@/files/avatar/" + key;
    }

    private JsonObject avatar(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        String data = String.valueOf(r.s("base64str"));
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return fail(1010, "图片格式错误");
        }
        if (bytes.length == 0) {
            return fail(1010, "图片格式错误");
        }
        u.addProperty("photo", upload(bytes));
        return ok(s(u, "photo"));
    }

    private JsonObject userBasic(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        if (r.params.containsKey("nickname") && r.s("nickname") == null) {
            return fail(1011, "昵称不能为空");
        }
        for (String[] f : new String[][]{{"realname", "realname"}, {"nickname", "nickname"}, {"usersign", "sign"}}) {
            if (r.params.containsKey(f[0]) && !r.params.get(f[0]).isJsonNull()) {
                u.addProperty(f[1], r.params.get(f[0]).getAsString().trim());
            }
        }
        if ("0".equals(r.s("sex")) || "1".equals(r.s("sex"))) {
            u.addProperty("sex", "0".equals(r.s("sex")) ? "男" : "女");
        }
        return ok("", "保存成功");
    }

    private JsonObject logoff(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        st.remove(u);
        return ok("", "账号已注销");
    }

    /** 200: the phone is registered; 0: it is not; -1: not a phone number. */
    private JsonObject checkUserName(Req r) {
        if (!phoneValid(r.s("usercode"))) {
            return ok(-1, "请输入正确的手机号");
        }
        return st.userByPhone(r.s("usercode")) != null ? ok(200, "该手机号已注册") : ok(0, "该手机号未注册");
    }

    /**
     * Step 1 (mobilecode alone): the code sent to the current phone proves the owner. Step 2
     * (userpwd or mobilecode "1", after step 1 or checkOldPwd): binds newmobile with its code.
     */
    private JsonObject newPhone(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        if (r.s("newmobile") == null) {
            if (!st.smsValid(s(u, "phone"), r.s("mobilecode"))) {
                return ok(0, "验证码错误或已过期");
            }
            st.phoneChangeAllowed.add(r.s("passport"));
            return ok(1, "验证成功");
        }
        if (!st.phoneChangeAllowed.contains(r.s("passport"))) {
            return ok(0, "请先验证原手机号或密码");
        }
        if (!phoneValid(r.s("newmobile"))) {
            return ok(0, "请输入正确的手机号");
        }
        if (st.userByPhone(r.s("newmobile")) != null) {
            return ok(0, "该手机号已被其他账号绑定");
        }
        if (!st.smsValid(r.s("newmobile"), r.s("newmobilecode"))) {
            return ok(0, "验证码错误或已过期");
        }
        u.addProperty("phone", r.s("newmobile"));
        st.phoneChangeAllowed.remove(r.s("passport"));
        return ok(1, "手机号已更换");
    }

    private JsonObject checkOldPwd(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        if (s(u, "password").isEmpty() || !s(u, "password").equals(r.s("userpwd"))) {
            return ok(0, "原密码错误");
        }
        st.phoneChangeAllowed.add(r.s("passport"));
        return ok(1, "验证成功");
    }

    private JsonObject changePhone(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        if ("1".equals(r.s("needoldcode")) && !st.smsValid(s(u, "phone"), r.s("code"))) {
            return fail(1002, "原手机号验证码错误");
        }
        if (!phoneValid(r.s("phone")) || st.userByPhone(r.s("phone")) != null) {
            return fail(1003, "该手机号无效或已被其他账号绑定");
        }
        if (!st.smsValid(r.s("phone"), r.s("newcode"))) {
            return fail(1002, "验证码错误或已过期");
        }
        u.addProperty("phone", r.s("phone"));
        return ok("", "手机号已更换");
    }

    private JsonObject sendEmailCode(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        String email = r.s("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(1012, "请输入正确的邮箱");
        }
        String code = st.code(6);
        st.emailCodes.put(s(u, "userid") + "|" + email, code);
        System.out.println("[stand-in mail] to " + email + ": code " + code);
        return ok("", "验证码已发送到邮箱");
    }

    /** Type 1 binds a first e-mail; type 0 changes it and also needs the SMS code of the user's phone. */
    private JsonObject changeEmail(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        String key = s(u, "userid") + "|" + r.s("email");
        if (r.s("emailcode") == null || !r.s("emailcode").equals(st.emailCodes.get(key))) {
            return fail(1013, "邮箱验证码错误");
        }
        if (Integer.valueOf(0).equals(r.i("type")) && !st.smsValid(s(u, "phone"), r.s("code"))) {
            return fail(1002, "手机验证码错误或已过期");
        }
        st.emailCodes.remove(key);
        u.addProperty("mailbox", r.s("email"));
        return ok("", "邮箱已更新");
    }

    /**
     * A new password: by SMS code for the phone (forgotten: no passport; or the logged-in user's
     * own phone), or the first password of a user who has none (isinitial 1).
     */
    private JsonObject changePwd(Req r) {
        String password = r.s("password");
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail(1014, "密码须为6-20位");
        }
        if (!password.equals(r.s("repassword"))) {
            return fail(1015, "两次输入的密码不一致");
        }
        JsonObject u = r.s("passport") != null ? st.user(r.s("passport")) : st.userByPhone(r.s("phone"));
        if (u == null) {
            return r.s("passport") != null ? notLoggedIn() : fail(1005, "该手机号还没有注册");
        }
        boolean initial = Integer.valueOf(1).equals(r.i("isinitial")) && s(u, "password").isEmpty();
        if (!initial) {
            String phone = r.s("phone") != null ? r.s("phone") : s(u, "phone");
            if (!phone.equals(s(u, "phone")) || !st.smsValid(phone, r.s("code"))) {
                return fail(1002, "验证码错误或已过期");
            }
        }
        u.addProperty("password", password);
        return ok("", "密码修改成功");
    }

    private JsonObject nearCount(Req r) {
        double[] at = coordinate(r.s("coordinate"));
        int count = 0;
        for (JsonObject c : st.list("courses")) {
            JsonObject co = st.company(s(c, "com"));
            if ((r.s("cityename") == null || r.s("cityename").equals(s(co, "city"))) && courseMatches(c, r.s("classename"), r.s("parameterename"))
                    && (at == null || courseDistance(c, at) <= 5000)) {
                count++;
            }
        }
        return ok(String.valueOf(count));
    }

    // ================= home, lists, search, news =================

    private List<JsonObject> bannerTargets() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.list("banners")) {
            JsonObject headline = st.find(st.list("headlines"), "id", s(b, "headline"));
            out.add(obj("path", img("banner" + s(b, "id")), "uriTitle", s(b, "title"), "isNativeUri", b(b, "native"),
                    "adjustmentType", n(b, "type"), "comename", s(b, "com"), "toutiaoNewsId", s(headline, "id"),
                    "uri", b.has("page") ? page(s(b, "page")) : s(b, "com")));
        }
        return out;
    }

    private JsonObject slides() {
        return ok(fill("BannerData", obj("Android", json(bannerTargets()))));
    }

    private JsonObject legacyBanners() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bannerTargets()) {
            out.add(obj("BannerImage", s(b, "path"), "BannerUrl", s(b, "uri"), "GradientStart", "#3F7FE0", "GradientEnd", "#6FA8FF"));
        }
        return ok(fillAll("BannerBean", out));
    }

    private JsonObject diamondArea() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("classes")) {
            out.add(obj("DKIcon", img("class" + s(c, "id")), "DKTitle", s(c, "shortname"), "DKType", 1, "DKParam", s(c, "ename")));
        }
        return ok(fillAll("DKBean", out));
    }

    private JsonObject statistics(Req r) {
        List<JsonObject> cos = companies(c -> (r.s("cityname") == null || r.s("cityname").equals(s(c, "city")) || r.s("cityname").equals(s(st.city(s(c, "city")), "name")))
                && (r.s("classename") == null || teaches(c, r.s("classename"))));
        int products = 0, comments = 0, teachers = 0;
        for (JsonObject c : cos) {
            products += st.where(st.list("courses"), "com", s(c, "id")).size();
            comments += st.where(st.comments, "com", s(c, "id")).size();
            teachers += st.where(st.list("teachers"), "com", s(c, "id")).size();
        }
        return ok(fill("StatisticBean", obj("companynum", cos.size(), "productnum", products, "commentnum", comments,
                "advisernum", teachers, "membernum", st.users.size())));
    }

    private JsonObject specialPositions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.list("activities")) {
            if (active(a)) {
                JsonObject course = st.course(strings(a, "courses").get(0));
                out.add(obj("SubjectImage", img("activity" + s(a, "id")), "SubjectTip", s(a, "title"), "SubjectUrl", "@/files/web/class/" + s(course, "class") + ".html"));
            }
        }
        return ok(fillAll("SpecialPosBean", out));
    }

    private JsonObject recommendClasses() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("classes")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject s : Store.objects(c.getAsJsonArray("child"))) {
                items.add(obj("EduClassItemIcon", img("class" + s(s, "id")), "EduClassItemTitle", s(s, "name"), "EduClassItemParam", s(s, "ename")));
            }
            out.add(obj("EduClassTitle", s(c, "name"), "EduClassParam", s(c, "ename"), "GradientStart", s(c, "stylename"), "GradientEnd", "#FFFFFF",
                    "EduClassItems", json(items)));
        }
        return ok(fillAll("RecommendBean", out));
    }

    private JsonObject courseLists(Req r) {
        double[] at = coordinate(r.s("coordinate"));
        Long length = r.i("length") == null ? null : (long) r.i("length");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.list("courses")) {
            JsonObject co = st.company(s(c, "com"));
            String text = s(c, "name") + s(c, "description") + s(co, "name") + s(co, "nickname");
            if ((r.s("cityename") == null || r.s("cityename").equals(s(co, "city"))) && courseMatches(c, r.s("classename"), r.s("parameterename"))
                    && (r.s("serviceid") == null || r.s("serviceid").equals(s(st.subject(s(c, "class")), "id")))
                    && (r.s("comename") == null || r.s("comename").equals(s(co, "ename")))
                    && (r.s("word") == null || text.contains(r.s("word")))
                    && hasLabels(co, r.s("labelename"))
                    && (length == null || at == null || courseDistance(c, at) <= length)) {
                found.add(c);
            }
        }
        if (r.s("word") != null) {
            st.hotwords.merge(r.s("word"), 1, Integer::sum);
        }
        if (Integer.valueOf(1).equals(r.i("order")) && at != null) {
            found.sort(Comparator.comparingDouble(c -> courseDistance(c, at)));
        } else {
            found.sort(Comparator.comparingInt((JsonObject c) -> -n(c, "recommend")).thenComparingInt(c -> -dealCount(c)));
        }
        if (Integer.valueOf(1).equals(r.i("israndom")) && !found.isEmpty()) {
            // "Another batch": each call starts one page further on, round the list.
            int shift = st.counters.merge("courseBatch", r.i("pagesize") == null ? 1 : r.i("pagesize"), Integer::sum) % found.size();
            Collections.rotate(found, -shift);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : Store.page(found, r.i("pagesize"), r.i("page"))) {
            JsonObject item = courseCore(c);
            item.addProperty("minlength", at == null ? 0 : km(courseDistance(c, at)));
            items.add(item);
        }
        return ok(fill("CourseData", obj("data", json(items), "rec", String.valueOf(found.size()),
                "maxpage", String.valueOf(Store.pages(found.size(), r.i("pagesize"))))));
    }

    private JsonObject comLists(Req r, boolean v2) {
        double[] at = coordinate(r.s("coordinate"));
        List<JsonObject> found = findCompanies(r, at);
        if (r.s("keywords") != null) {
            st.hotwords.merge(r.s("keywords"), 1, Integer::sum);
        }
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> paged = Store.page(found, r.i("pagesize"), r.i("page"));
        for (JsonObject c : paged) {
            JsonObject item = comCore(c);
            List<JsonObject> schools = nearest(c, at);
            item.addProperty("minlength", at == null || schools.isEmpty() ? 0 : d(schools.get(0), "minlength"));
            if (v2) {
                List<JsonObject> actives = new ArrayList<>();
                for (JsonObject a : st.where(st.list("activities"), "com", s(c, "id"))) {
                    if (active(a)) {
                        actives.add(obj("type", "1", "title", s(a, "title"), "icon", obj("text", "惠", "color", "#FFFFFF", "bgcolor", "#FF5A3C")));
                    }
                }
                List<JsonObject> photos = st.where(st.list("photos"), "com", s(c, "id"));
                JsonObject photo = photos.isEmpty() ? null : photos.get(0);
                boolean hot = found.indexOf(c) < 3;
                item.add("activeItems", json(actives));
                item.add("company_cover", obj("covertype", "1", "id", n(photo, "id"), "imageurl", img("photo" + s(photo, "id")),
                        "snapshoturl", img("photo" + s(photo, "id")), "mediatitle", s(photo, "title"), "coversort", 1));
                item.addProperty("courseItems", s(c, "highlights"));
                item.add("nearestSchool", json(schools));
                item.add("rankItem", rankItem(c, strings(c, "classes").get(0), 1));
                item.addProperty("firstLetter", s(c, "ename").substring(0, 1));
                item.addProperty("hotLetter", hot ? "热" : "");
                item.addProperty("hotLetterFirst", hot);
                items.add(fill("ComListBean2", item));
            } else {
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
                    courses.add(courseCore(course));
                }
                List<JsonObject> photos = new ArrayList<>();
                for (JsonObject p : st.where(st.list("photos"), "com", s(c, "id"))) {
                    photos.add(obj("imageurl", img("photo" + s(p, "id"))));
                }
                item.add("courseItems", json(courses));
                item.add("photoItems", json(photos));
                item.addProperty("activeItems", activeTitles(c));
                items.add(fill("ComListBean", item));
            }
        }
        return ok(json(items));
    }

    /**
     * Companies for a list: city, subjects or parameters ("a|b|"), parameterename ("param-qu_area"),
     * keywords, feature labels ("a|b|", all of them), a radius around the coordinate. With comename,
     * the companies of that company's city that teach what it teaches come first. Order "1": nearest.
     */
    List<JsonObject> findCompanies(Req r, double[] at) {
        JsonObject base = r.s("comename") == null ? null : st.company(r.s("comename"));
        String city = base != null ? s(base, "city") : r.s("cityename");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.list("companies")) {
            String text = s(c, "name") + s(c, "nickname") + s(c, "description") + s(c, "highlights");
            for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
                text += s(course, "name");
            }
            boolean inClass = r.s("classename") == null;
            for (String t : tokens(r.s("classename"))) {
                inClass |= teaches(c, t);
            }
            List<JsonObject> near = nearest(c, at);
            if ((city == null || city.equals(s(c, "city"))) && (base == null || base != c) && inClass
                    && companyMatchesParams(c, r.s("parameterename"))
                    && (r.s("keywords") == null || text.contains(r.s("keywords"))) && hasLabels(c, r.s("labelename"))
                    && (r.i("length") == null || at == null || (!near.isEmpty() && d(near.get(0), "minlength") <= r.i("length")))) {
                found.add(c);
            }
        }
        Comparator<JsonObject> popular = Comparator.comparingInt(c -> -popularity(c));
        if ("1".equals(r.s("order")) && at != null) {
            found.sort(Comparator.comparingDouble(c -> nearest(c, at).isEmpty() ? Double.MAX_VALUE : d(nearest(c, at).get(0), "minlength")));
        } else if (base != null) {
            found.sort(Comparator.comparingInt((JsonObject c) -> shared(c, base) ? 0 : 1).thenComparing(popular));
        } else {
            found.sort(popular);
        }
        return found;
    }

    private boolean shared(JsonObject a, JsonObject b) {
        for (String cls : strings(a, "classes")) {
            if (strings(b, "classes").contains(cls)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the company teaches the subject, parameter or category (ename or code). */
    boolean teaches(JsonObject company, String what) {
        for (JsonObject course : st.where(st.list("courses"), "com", s(company, "id"))) {
            if (courseMatches(course, what, null)) {
                return true;
            }
        }
        return false;
    }

    private boolean courseMatches(JsonObject course, String classes, String parameterename) {
        boolean match = tokens(classes).isEmpty();
        JsonObject subject = st.subject(s(course, "class"));
        JsonObject param = st.param(s(course, "param"));
        for (String t : tokens(classes)) {
            match |= t.equals(s(subject, "ename")) || t.equals(s(subject, "code")) || t.equals(s(subject, "category"))
                    || t.equals(s(param, "ename")) || t.equals(s(param, "code"));
        }
        if (!match || parameterename == null) {
            return match;
        }
        for (String part : parameterename.split("-")) {
            if (part.startsWith("qu_")) {
                boolean there = false;
                for (String id : strings(course, "schools")) {
                    JsonObject school = st.find(st.list("schools"), "id", id);
                    there |= part.substring(3).equals(s(school, "area")) || part.substring(3).equals(s(school, "circle"));
                }
                match &= there;
            } else {
                match &= part.equals(s(course, "param"));
            }
        }
        return match;
    }

    private boolean companyMatchesParams(JsonObject c, String parameterename) {
        if (parameterename == null) {
            return true;
        }
        for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
            if (courseMatches(course, null, parameterename)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLabels(JsonObject c, String labelenames) {
        for (String emc : tokens(labelenames)) {
            JsonObject label = st.find(st.list("labels"), "emc", emc);
            if (label == null || !strings(c, "labels").contains(s(label, "id"))) {
                return false;
            }
        }
        return true;
    }

    private List<JsonObject> companies(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("companies")) {
            if (test.test(c)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Followers: the seed's count plus the current favourites. */
    private int popularity(JsonObject c) {
        int favourites = 0;
        for (JsonObject f : st.where(st.collects, "type", "home")) {
            favourites += s(f, "comename").equals(s(c, "ename")) ? 1 : 0;
        }
        return n(c, "num_gz") + favourites;
    }

    /** The company's campuses, nearest first, each with its distance from at (0 without at). */
    private List<JsonObject> nearest(JsonObject c, double[] at) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject school : st.where(st.list("schools"), "com", s(c, "id"))) {
            out.add(schoolItem(school, at));
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "minlength")));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("xu", i + 1);
        }
        return out;
    }

    private JsonObject schoolItem(JsonObject school, double[] at) {
        JsonObject area = st.find(st.list("areas"), "ename", s(school, "area"));
        return obj("id", n(school, "id"), "pointname", s(school, "pointname"), "pointaddress", s(school, "pointaddress"),
                "areaname", s(area, "name"), "areaename", s(area, "ename"), "areacode", s(area, "code"), "map_x", d(school, "lng"), "map_y", d(school, "lat"),
                "minlength", at == null ? 0 : Math.round(Store.distance(at[0], at[1], d(school, "lat"), d(school, "lng"))));
    }

    /** Course and campus lists give the distance in km (company lists give the nearest campus in m). */
    private static double km(double metres) {
        return Math.round(metres / 10) / 100.0;
    }

    private double courseDistance(JsonObject course, double[] at) {
        double best = Double.MAX_VALUE;
        for (String id : strings(course, "schools")) {
            JsonObject s = st.find(st.list("schools"), "id", id);
            best = Math.min(best, Math.round(Store.distance(at[0], at[1], d(s, "lat"), d(s, "lng"))));
        }
        return best;
    }

    private List<JsonObject> labelTags(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : strings(c, "labels")) {
            JsonObject l = st.find(st.list("labels"), "id", id);
            out.add(obj("id", n(l, "id"), "labelcode", s(l, "bh"), "labelname", s(l, "mc"), "createtime", s(c, "created")));
        }
        return out;
    }

    private boolean active(JsonObject a) {
        return Store.millis(s(a, "end")) > System.currentTimeMillis() && Store.millis(s(a, "begin")) < System.currentTimeMillis();
    }

    private String activeTitles(JsonObject c) {
        List<String> titles = new ArrayList<>();
        for (JsonObject a : st.where(st.list("activities"), "com", s(c, "id"))) {
            if (active(a)) {
                titles.add(s(a, "title"));
            }
        }
        return String.join("；", titles);
    }

    /** The fields that the company beans share. */
    private JsonObject comCore(JsonObject c) {
        String id = s(c, "id");
        JsonObject city = st.city(s(c, "city"));
        List<String> stars = strings(c, "stars");
        int orders = 0;
        for (JsonObject course : st.where(st.list("courses"), "com", id)) {
            orders += dealCount(course);
        }
        String detail = "<p>" + s(c, "description") + "</p>";
        for (JsonObject part : Store.objects(c.getAsJsonArray("intro"))) {
            detail += "<h4>" + s(part, "jj") + "</h4>" + s(part, "content");
        }
        return obj("id", n(c, "id"), "ename", s(c, "ename"), "name", s(c, "name"), "comname", s(c, "name"), "nickname", s(c, "nickname"),
                "shortname", s(c, "nickname"), "callnickname", s(c, "nickname"), "cityename", s(city, "ename"), "cityname", s(city, "name"),
                "citycode", s(city, "code"), "picurl", img("com" + id), "smallpicurl", img("com" + id), "logo", img("com" + id),
                "star", s(c, "star"), "score", s(c, "star"), "star1", stars.get(0), "star2", stars.get(1), "star3", stars.get(2), "star4", stars.get(3),
                "star_desc", s(c, "star_desc"), "maintitle", s(c, "maintitle"), "sub1", s(c, "sub1"), "call400", s(c, "call400"),
                "callcode", s(c, "callcode"), "num_gz", popularity(c), "num_pj", st.where(st.comments, "com", id).size(),
                "num_kc", st.where(st.list("courses"), "com", id).size(), "num_xq", st.where(st.list("schools"), "com", id).size(),
                "num_dd", orders, "num_cj", orders, "num_km", strings(c, "classes").size(), "labelItems", json(labelTags(c)),
                "label", json(labelTags(c)), "createtime", s(c, "created"), "describe", s(c, "description"), "comDetail", detail,
                "comtype", 1, "verify", "1");
    }

    private JsonObject rankItem(JsonObject c, String subjectEname, int type) {
        JsonObject subject = st.subject(subjectEname);
        List<JsonObject> ranked = ranking(s(c, "city"), subjectEname, null, type);
        JsonObject city = st.city(s(c, "city"));
        int ranking = ranked.indexOf(c) + 1;
        return obj("comid", n(c, "id"), "comname", s(c, "name"), "classename", subjectEname, "classname", s(subject, "name"),
                "areaename", s(city, "ename"), "areaname", s(city, "name"), "ranking", ranking, "rankingtype", type,
                "rank_title", s(city, "name") + s(subject, "name") + (type == 1 ? "人气榜" : "口碑榜") + "第" + ranking + "名");
    }

    /** The companies of a city (and area) that teach the subject, by popularity (1) or reviews (2). */
    private List<JsonObject> ranking(String city, String subject, String area, int type) {
        List<JsonObject> found = companies(c -> s(c, "city").equals(city) && (subject == null || teaches(c, subject))
                && (area == null || !st.where(st.where(st.list("schools"), "com", s(c, "id")), "area", area).isEmpty()));
        if (type == 2) {
            found.sort(Comparator.comparingDouble((JsonObject c) -> -d(c, "star")).thenComparingInt(c -> -st.where(st.comments, "com", s(c, "id")).size()));
        } else {
            found.sort(Comparator.comparingInt(c -> -popularity(c)));
        }
        return found;
    }

    private JsonObject rankLists(Req r) {
        int type = r.i("ranktype") == null ? 1 : r.i("ranktype");
        String subject = tokens(r.s("classename")).isEmpty() ? null : tokens(r.s("classename")).get(0);
        JsonObject city = st.city(r.s("cityename"));
        if (city == null) {
            return fail(1030, "没有这个城市");
        }
        double[] at = coordinate(r.s("coordinate"));
        String area = s(city, "ename").equals(r.s("areaename")) ? null : r.s("areaename");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : ranking(s(city, "ename"), subject, area, type)) {
            List<JsonObject> comments = st.where(st.comments, "com", s(c, "id"));
            JsonObject best = comments.isEmpty() ? null : comments.get(0);
            List<JsonObject> near = nearest(c, at);
            items.add(obj("id", items.size() + 1, "company_id", n(c, "id"), "comename", s(c, "ename"), "comname", s(c, "name"),
                    "picurl", img("com" + s(c, "id")), "ranking", items.size() + 1, "rankingtype", type, "score", s(c, "star"),
                    "star", Math.round(d(c, "star")), "num_dd", n(comCore(c), "num_dd"), "num_pj", comments.size(), "com_xq", near.size(),
                    "recommend", s(c, "maintitle"), "evaluate", s(best, "content"), "evaluatesurname", s(best, "user"),
                    "evaluatephoto", img("avatarc" + s(best, "id")), "evaluatetime", s(best, "dt"), "pointname", near.isEmpty() ? "" : s(near.get(0), "pointname"),
                    "nearestSchool", json(near), "labelItems", json(labelTags(c)), "class_code", s(st.subject(String.valueOf(subject)), "code"),
                    "region_code", s(city, "code"), "update_dt", Store.now()));
        }
        String what = s(city, "name") + (subject == null ? "" : s(st.subject(subject), "name"));
        return ok(fill("RankData", obj("head_text", what + "口碑榜：按学员评分和点评数排名", "head_text_popularity", what + "人气榜：按关注人数排名",
                "data", json(items))));
    }

    /** Flat, as the board's picker reads it: the city (level 4, "全部" first) and its districts (level 5, codes under the city's). */
    private JsonObject rankAreas(Req r) {
        JsonObject city = st.city(r.s("cityename"));
        if (city == null) {
            return fail(1030, "没有这个城市");
        }
        String prefix = s(city, "code").replaceAll("0+$", "");
        List<JsonObject> out = new ArrayList<>();
        out.add(obj("id", n(city, "id"), "code", prefix, "ename", s(city, "ename"), "name", s(city, "name"), "shortname", s(city, "name"),
                "level", 4, "xu", 1, "show_all", true));
        for (JsonObject a : st.where(st.list("areas"), "city", s(city, "ename"))) {
            out.add(obj("id", n(a, "id"), "code", s(a, "code"), "ename", s(a, "ename"), "name", s(a, "name"), "shortname", s(a, "name"),
                    "level", 5, "xu", n(a, "xu"), "show_all", false));
        }
        return ok(fillAll("RankRegionBean", out));
    }

    /** Flat, as the board's picker reads it: categories (level 2) and their subjects taught in the city (level 3). */
    private JsonObject rankClasses(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject category : st.list("classes")) {
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject s : Store.objects(category.getAsJsonArray("child"))) {
                if (r.s("cityename") == null || !companies(c -> s(c, "city").equals(r.s("cityename")) && teaches(c, s(s, "ename"))).isEmpty()) {
                    children.add(obj("id", n(s, "id"), "code", s(s, "code"), "ename", s(s, "ename"), "name", s(s, "name"), "shortname", s(s, "shortname"),
                            "level", 3, "xu", children.size() + 1, "hot", s(s, "hot"), "stylename", s(s, "stylename")));
                }
            }
            if (!children.isEmpty()) {
                out.add(obj("id", n(category, "id"), "code", s(category, "code"), "ename", s(category, "ename"), "name", s(category, "name"),
                        "shortname", s(category, "shortname"), "level", 2, "xu", out.size() + 1, "stylename", s(category, "stylename")));
                out.addAll(children);
            }
        }
        return ok(fillAll("RankClassBean", out));
    }

    private JsonObject headlines(Req r) {
        JsonObject related = st.find(st.list("headlines"), "id", r.s("relateid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : st.list("headlines")) {
            boolean match = tokens(r.s("classcode")).isEmpty();
            for (String code : tokens(r.s("classcode"))) {
                match |= strings(h, "classes").contains(code) || strings(h, "classes").contains(s(st.subject(code), "code"));
            }
            if (related != null) {
                match = h != related && (s(h, "column").equals(s(related, "column")) || !Collections.disjoint(strings(h, "classes"), strings(related, "classes")));
            }
            if (match) {
                found.add(h);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : Store.page(found, r.i("pagesize"), r.i("page"))) {
            List<String> thumbs = new ArrayList<>();
            for (int i = 1; i <= n(h, "thumbs"); i++) {
                thumbs.add(img("headline" + s(h, "id") + "_" + i));
            }
            items.add(obj("id", s(h, "id"), "title", s(h, "title"), "column_name", s(h, "column"), "column_id", s(h, "column"),
                    "n_thumb", json(thumbs), "audit_time", s(h, "time"), "label_id", String.join("|", strings(h, "classes"))));
        }
        return ok(fill("HeadlineData", obj("data", json(items), "rec", found.size(), "pages", Store.pages(found.size(), r.i("pagesize")))));
    }

    private JsonObject headline(Req r) {
        JsonObject h = st.find(st.list("headlines"), "id", r.s("id"));
        if (h == null) {
            return fail(1040, "文章不存在");
        }
        int reads = st.headlineReads.merge(s(h, "id"), 1, Integer::sum);
        return ok(fill("HeadlineBean2", obj("id", s(h, "id"), "title", s(h, "title"), "content", s(h, "content"), "releasetime", s(h, "time"),
                "columnname", s(h, "column"), "columnid", s(h, "column"), "copyfrom", s(h, "copyfrom"), "readcount", String.valueOf(reads),
                "commentcount", "0", "thumb", img("headline" + s(h, "id") + "_1"))));
    }

    private JsonObject messages(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> all = st.list("messages");
        Collections.reverse(all);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : Store.page(all, r.i("pagesize"), r.i("page"))) {
            items.add(obj("id", s(m, "id"), "title", s(m, "title"), "description", s(m, "desc"), "add_time", s(m, "time"), "type", "1",
                    "is_read", st.readMessages.contains(s(u, "userid") + "|" + s(m, "id")) ? "1" : "0", "u_id", s(u, "userid")));
        }
        return ok(fill("NewsData", obj("data", json(items), "rec", all.size(), "pages", Store.pages(all.size(), r.i("pagesize")))));
    }

    private JsonObject message(Req r) {
        JsonObject u = st.user(r.s("passport"));
        JsonObject m = st.find(st.list("messages"), "id", r.s("id"));
        if (u == null || m == null) {
            return u == null ? notLoggedIn() : fail(1041, "消息不存在");
        }
        st.readMessages.add(s(u, "userid") + "|" + s(m, "id"));
        return ok(fill("NewsBean2", obj("id", n(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "datetime", s(m, "time"))));
    }

    private JsonObject readAllMessages(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        for (JsonObject m : st.list("messages")) {
            st.readMessages.add(s(u, "userid") + "|" + s(m, "id"));
        }
        return ok("");
    }

    /** hasread is true while some message is unread (the app then shows its dot). */
    private JsonObject unreadMessages(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        boolean unread = false;
        for (JsonObject m : st.list("messages")) {
            unread |= !st.readMessages.contains(s(u, "userid") + "|" + s(m, "id"));
        }
        return ok(fill("ContentBean", obj("hasread", unread)));
    }

    private JsonObject hotKeywords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(st.hotwords.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(8, words.size()))) {
            out.add(w.getKey());
        }
        return ok(json(out));
    }

    private JsonObject relatedWords(Req r) {
        String key = String.valueOf(r.s("keyword"));
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject s : st.subjects()) {
            if (s(s, "name").contains(key)) {
                out.add(s(s, "name"));
            }
        }
        for (JsonObject c : st.list("courses")) {
            JsonObject co = st.company(s(c, "com"));
            if ((r.s("cityename") == null || r.s("cityename").equals(s(co, "city"))) && (s(c, "name") + s(co, "name")).contains(key)) {
                out.add(s(co, "nickname"));
                out.add(s(c, "name"));
            }
        }
        List<String> words = new ArrayList<>(out);
        int number = r.i("number") == null ? 10 : r.i("number");
        return ok(json(words.subList(0, Math.min(number, words.size()))));
    }

    private JsonObject letterSearch(Req r) {
        String key = String.valueOf(r.s("searchKey")).toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("companies")) {
            if ((r.s("city") == null || r.s("city").equals(s(c, "city"))) && ((s(c, "name") + s(c, "nickname")).contains(key) || s(c, "ename").startsWith(key))) {
                JsonObject item = comCore(c);
                item.addProperty("comid", n(c, "id"));
                item.addProperty("comename", s(c, "ename"));
                item.addProperty("star", Math.round(d(c, "star")));
                item.addProperty("starvalue", s(c, "star"));
                item.addProperty("comstate", "0");
                item.addProperty("comtype", "1");
                out.add(item);
            }
        }
        return ok(fillAll("LetterSearchBean", out));
    }

    /** Side by side: compareStr is [{"comename":..,"dataId":..}]. */
    private JsonObject compare(Req r) {
        JsonArray wanted;
        try {
            wanted = new JsonParser().parse(String.valueOf(r.s("compareStr"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(1050, "对比参数错误");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement w : wanted) {
            JsonObject c = st.company(s(w.getAsJsonObject(), "comename"));
            if (c == null) {
                continue;
            }
            List<Double> prices = new ArrayList<>();
            for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
                prices.add(d(course, "price"));
            }
            double dealSum = 0;
            List<JsonObject> deals = st.where(st.list("deals"), "com", s(c, "id"));
            for (JsonObject deal : deals) {
                dealSum += d(deal, "price");
            }
            List<String> points = new ArrayList<>();
            List<JsonObject> feature = new ArrayList<>();
            for (JsonObject l : labelTags(c)) {
                feature.add(obj("id", s(l, "id"), "labelcode", s(l, "labelcode"), "labelname", s(l, "labelname"), "createtime", s(l, "createtime")));
            }
            for (JsonObject school : st.where(st.list("schools"), "com", s(c, "id"))) {
                points.add(s(school, "pointname"));
            }
            int advisory = 0;
            for (JsonObject o : st.orders) {
                advisory += s(st.course(s(o, "course")), "com").equals(s(c, "id")) ? 1 : 0;
            }
            int offers = 0;
            for (JsonObject a : st.where(st.list("activities"), "com", s(c, "id"))) {
                offers += active(a) ? 1 : 0;
            }
            int access = 0;
            for (JsonObject v : st.visits) {
                access += s(v, "landUrl").contains("comename=" + s(c, "ename")) ? 1 : 0;
            }
            out.add(obj("titleList", json(Arrays.asList("口碑", "学费区间", "优惠", "亮点", "特色", "师资", "校区", "点评", "实际成交价", "关注", "咨询", "浏览")),
                    "comId", n(c, "id"), "comename", s(c, "ename"), "comCityEname", s(c, "city"), "comName", s(c, "name"), "imageUrl", img("com" + s(c, "id")),
                    "kbValue", s(c, "star"), "tuitionInterval", Math.round(Collections.min(prices)) + "-" + Math.round(Collections.max(prices)) + "元",
                    "promotions", String.valueOf(offers), "highlights", s(c, "highlights"), "feature", json(feature),
                    "teacherCount", String.valueOf(st.where(st.list("teachers"), "com", s(c, "id")).size()), "schoolCount", String.valueOf(points.size()),
                    "schoolPoint", String.join("、", points), "pjCount", String.valueOf(st.where(st.comments, "com", s(c, "id")).size()),
                    "realTuition", deals.isEmpty() ? "暂无" : Math.round(dealSum / deals.size()) + "元", "favoritesCount", String.valueOf(popularity(c)),
                    "advisoryCount", String.valueOf(advisory), "accessCount", String.valueOf(access)));
        }
        return ok(fillAll("CompanyInfoBean", out));
    }

    // ================= company detail =================

    private JsonObject company(Req r) {
        return st.company(r.s("comename") != null ? r.s("comename") : r.s("comid"));
    }

    private JsonObject comDetail(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        JsonObject detail = comCore(c);
        List<JsonObject> masters = new ArrayList<>();
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject p : st.where(st.list("photos"), "com", s(c, "id"))) {
            if (masters.size() < 3) {
                masters.add(obj("id", n(p, "id"), "masterimage", img("photo" + s(p, "id")), "mastertitle", s(p, "title"), "mastersort", masters.size() + 1));
                banners.add(obj("id", n(p, "id"), "bannerimage", img("photo" + s(p, "id")), "bannertitle", s(p, "title"), "bannersort", banners.size() + 1));
            }
        }
        List<JsonObject> starGroups = new ArrayList<>();
        for (int star = 5; star >= 1; star--) {
            int count = 0;
            for (JsonObject comment : st.where(st.comments, "com", s(c, "id"))) {
                count += n(comment, "star") == star ? 1 : 0;
            }
            starGroups.add(obj("title", star + "星", "rec", count, "starnummin", String.valueOf(star), "starnummax", String.valueOf(star)));
        }
        // Short videos: those in a group (视频看校 names a campus) and the company's own.
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : st.where(st.list("videoGroups"), "com", s(c, "id"))) {
            groups.add(obj("id", s(g, "id"), "grouptype", s(g, "type"), "groupname", s(g, "name"), "groupsort", String.valueOf(groups.size() + 1)));
        }
        List<JsonObject> schoolVideos = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject v : st.where(st.list("videos"), "com", s(c, "id"))) {
            String url = "@/files/video/" + s(v, "id") + ".mp4";
            String length = String.format("%02d:%02d", n(v, "seconds") / 60, n(v, "seconds") % 60);
            if (v.has("group")) {
                schoolVideos.add(obj("id", s(v, "id"), "comid", s(c, "id"), "groupid", s(v, "group"), "worktitle", s(v, "title"),
                        "workdesc", s(v, "desc"), "pointid", String.valueOf(n(v, "school")), "pointSchoolName", "", "workvideourl", url,
                        "snapshoturl", img("video" + s(v, "id")), "workvideoduration", s(v, "seconds"), "workvideodurationformat", length,
                        "workvideosize", s(v, "size"), "settop", "0", "offline", "0", "worksort", String.valueOf(schoolVideos.size() + 1),
                        "createtime", s(v, "time"), "workCompany", s(c, "name")));
            } else {
                videos.add(obj("id", n(v, "id"), "mediaurl", url, "snapshoturl", img("video" + s(v, "id")), "createtime", s(v, "time"),
                        "durationformat", length, "mediaduration", n(v, "seconds"), "mediasize", n(v, "size"), "mediasort", videos.size() + 1,
                        "mediatitle", s(v, "title"), "mediatype", "1", "mediatypename", "视频"));
            }
        }
        detail.add("videoschoolgroup", json(groups));
        detail.add("videoschool", json(schoolVideos));
        detail.add("video", json(videos));
        detail.add("masterimage", json(masters));
        detail.add("banner", json(banners));
        detail.add("star_group", json(starGroups));
        detail.addProperty("comlinktel", s(c, "call400"));
        return ok(fill("ComDetailBean", detail));
    }

    private JsonObject introduction(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> parts = new ArrayList<>();
        for (JsonObject p : Store.objects(c.getAsJsonArray("intro"))) {
            parts.add(obj("id", parts.size() + 1, "typebh", s(p, "typebh"), "jj", s(p, "jj"), "title", s(p, "jj"), "content", s(p, "content"), "flag", 1));
        }
        return ok(fill("ComIntroductionBean", obj("description", s(c, "description"), "content", json(parts))));
    }

    private JsonObject photos(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.page(st.where(st.list("photos"), "com", s(c, "id")), r.i("pagesize"), r.i("page"))) {
            out.add(obj("id", n(p, "id"), "imageurl", img("photo" + s(p, "id")), "imagetitle", s(p, "title"), "groupname", s(p, "group"),
                    "groupcode", s(p, "group"), "videourl", "", "imagesort", out.size() + 1, "uniquecode", "p" + s(p, "id"), "createtime", s(c, "created")));
        }
        return ok(fillAll("PhotoImg", out));
    }

    private JsonObject schools(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        double[] at = coordinate(r.s("coordinate"));
        Set<String> teaching = new LinkedHashSet<>();
        for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
            if (courseMatches(course, r.s("classename"), null)) {
                teaching.addAll(strings(course, "schools"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject school : nearest(c, at)) {
            if (teaching.contains(s(school, "id")) && (r.i("length") == null || at == null || d(school, "minlength") <= r.i("length"))) {
                school.addProperty("minlength", km(d(school, "minlength")));
                out.add(school);
            }
        }
        return ok(fillAll("ComSchoolListBean", out));
    }

    private JsonObject teachers(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Store.page(st.where(st.list("teachers"), "com", s(c, "id")), r.i("pagesize"), r.i("page"))) {
            if (r.s("productid") == null || strings(t, "courses").contains(r.s("productid"))) {
                JsonObject item = teacherCore(t);
                item.add("products", json(strings(t, "courses")));
                out.add(item);
            }
        }
        return ok(fillAll("ComTeacherListBean", out));
    }

    private JsonObject teacherCore(JsonObject t) {
        List<JsonObject> labels = new ArrayList<>();
        for (String l : strings(t, "labels")) {
            labels.add(obj("id", labels.size() + 1, "code", "T" + (labels.size() + 1), "name", l));
        }
        List<JsonObject> classes = new ArrayList<>();
        for (String cls : strings(t, "classes")) {
            JsonObject s = st.subject(cls);
            classes.add(obj("id", n(s, "id"), "code", s(s, "code"), "jb", 2, "name", s(s, "name")));
        }
        return obj("id", n(t, "id"), "comid", n(t, "com"), "name", s(t, "name"), "photo", img("teacher" + s(t, "id")), "content", s(t, "content"),
                "nationality", s(t, "nationality"), "workstartyear", s(t, "workstartyear"), "sort", n(t, "sort"), "sex", n(t, "sex"),
                "label", json(labels), "teacherclass", json(classes));
    }

    private JsonObject teacher(Req r) {
        JsonObject t = st.find(st.list("teachers"), "id", r.s("teacherid"));
        if (t == null) {
            return fail(1061, "教师不存在");
        }
        JsonObject item = teacherCore(t);
        List<JsonObject> education = new ArrayList<>();
        for (JsonObject e : Store.objects(t.getAsJsonArray("education"))) {
            education.add(obj("id", education.size() + 1, "schoolname", s(e, "schoolname"), "special", s(e, "special"), "educationname", "本科"));
        }
        List<JsonObject> honors = new ArrayList<>();
        for (String h : strings(t, "honor")) {
            honors.add(obj("name", h));
        }
        List<JsonObject> qualifications = new ArrayList<>();
        for (String q : strings(t, "qualification")) {
            qualifications.add(obj("certificate", q));
        }
        List<JsonObject> products = new ArrayList<>();
        for (String id : strings(t, "courses")) {
            products.add(courseListItem(st.course(id)));
        }
        item.add("education", json(education));
        item.add("honor", json(honors));
        item.add("qualification", json(qualifications));
        item.add("workhistory", t.get("workhistory"));
        item.add("video", new JsonArray());
        item.add("products", json(products));
        return ok(fill("ComTeacherDetailBean", item));
    }

    private JsonObject cominfo(JsonObject c) {
        JsonObject city = st.city(s(c, "city"));
        return obj("name", s(c, "name"), "ename", s(c, "ename"), "cityid", s(city, "id"), "cityename", s(city, "ename"));
    }

    private JsonObject knowledgeItem(JsonObject k) {
        List<JsonObject> files = new ArrayList<>();
        for (JsonObject f : Store.objects(k.getAsJsonArray("files"))) {
            files.add(obj("id", s(f, "id"), "filename", s(f, "filename"), "filepath", "@/files/doc/" + s(f, "id") + "/" + s(f, "filename")));
        }
        return obj("id", s(k, "id"), "comid", s(k, "com"), "title", s(k, "title"), "content", s(k, "content"), "author", s(k, "author"),
                "source", s(k, "source"), "publishtime", s(k, "time"), "createtime", s(k, "time"), "cominfo", cominfo(st.company(s(k, "com"))),
                "knowledgefiles", json(files), "knowledgecount", files.size());
    }

    private JsonObject knowledgeList(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : st.where(st.list("knowledge"), "com", s(c, "id"))) {
            out.add(knowledgeItem(k));
        }
        return ok(fillAll("ComKnowledgeListBean", out));
    }

    private JsonObject knowledge(String id) {
        JsonObject k = st.find(st.list("knowledge"), "id", id);
        return k == null ? fail(1062, "文章不存在") : ok(fill("ComKnowledgeDetailBean", knowledgeItem(k)));
    }

    private JsonObject newsItem(JsonObject a) {
        return obj("id", n(a, "id"), "comid", n(a, "com"), "title", s(a, "title"), "introduction", s(a, "intro"), "content", s(a, "content"),
                "articleimage", img("news" + s(a, "id")), "author", s(a, "author"), "source", s(a, "source"), "publishtime", s(a, "time"),
                "createtime", s(a, "time"), "cominfo", cominfo(st.company(s(a, "com"))));
    }

    private JsonObject newsList(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where(st.list("news"), "com", s(c, "id"))) {
            out.add(newsItem(a));
        }
        return ok(fillAll("ComNewsListBean", out));
    }

    private JsonObject news(String id) {
        JsonObject a = st.find(st.list("news"), "id", id);
        return a == null ? fail(1062, "文章不存在") : ok(fill("ComNewsDetailBean", newsItem(a)));
    }

    private JsonObject comSubjects(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (String cls : strings(c, "classes")) {
            JsonObject s = st.subject(cls);
            int count = 0;
            for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
                count += cls.equals(s(course, "class")) ? 1 : 0;
            }
            out.add(obj("id", s(s, "id"), "code", s(s, "code"), "name", s(s, "name"), "ename", s(s, "ename"), "shortname", s(s, "shortname"),
                    "jb", "2", "xu", String.valueOf(out.size() + 1), "stylename", s(s, "stylename"), "productcount", String.valueOf(count)));
        }
        return ok(fillAll("ComRecommendBean", out));
    }

    private JsonObject courseGroups(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        Set<Integer> groups = new LinkedHashSet<>();
        for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
            groups.add(n(course, "groupid"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Integer g : groups) {
            out.add(obj("id", g));
        }
        return ok(fillAll("ComCourseBean", out));
    }

    private JsonObject companyRanks(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (String cls : strings(c, "classes")) {
            if (r.s("classename") == null || tokens(r.s("classename")).contains(cls)) {
                out.add(rankItem(c, cls, 1));
                out.add(rankItem(c, cls, 2));
            }
        }
        return ok(fillAll("RankItem", out));
    }

    private JsonObject activityItem(JsonObject a) {
        List<JsonObject> products = new ArrayList<>();
        for (String id : strings(a, "courses")) {
            JsonObject course = st.course(id);
            JsonObject s = st.subject(s(course, "class"));
            products.add(obj("productid", n(course, "id"), "productname", s(course, "name"), "seoname", s(course, "name"),
                    "serviceid", n(s, "id"), "servicename", s(s, "name")));
        }
        List<JsonObject> banners = new ArrayList<>();
        banners.add(obj("id", n(a, "id"), "bannerimage", img("activity" + s(a, "id")), "bannertitle", s(a, "title"), "bannersort", 1));
        List<JsonObject> labels = new ArrayList<>();
        for (String l : strings(a, "labels")) {
            labels.add(obj("label", l));
        }
        String key = s(a, "id") + "|";
        return obj("id", n(a, "id"), "comid", n(a, "com"), "activitycode", s(a, "code"), "activityname", s(a, "name"), "activitytypename", s(a, "name"),
                "activityremark", s(a, "remark"), "content", s(a, "content"), "discount", s(a, "discount"), "saleprice", s(a, "saleprice"),
                "originalprice", s(a, "originalprice"), "hotquantity", n(a, "hot"), "dealquantity", n(a, "deal"),
                "finaldealquantity", String.valueOf(n(a, "deal") + st.counters.getOrDefault(key + "2", 0)), "beginTime", s(a, "begin"),
                "begintime", s(a, "begin"), "endtime", s(a, "end"), "isdetail", n(a, "isdetail"), "onlinepay", b(a, "onlinepay"),
                "backgroundmusic", "", "createtime", s(a, "begin"), "banner", json(banners), "products", json(products), "activitylabel", json(labels),
                "cominfo", cominfo(st.company(s(a, "com"))), "activityversion", 1);
    }

    private JsonObject activities(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where(st.list("activities"), "com", s(c, "id"))) {
            if (active(a) && (r.s("productid") == null || strings(a, "courses").contains(r.s("productid")))) {
                out.add(activityItem(a));
            }
        }
        return ok(fillAll("ComAcListBean", Store.page(out, r.i("pagesize"), r.i("page"))));
    }

    private JsonObject activity(Req r) {
        JsonObject a = st.find(st.list("activities"), "id", r.s("activityid"));
        return a == null ? fail(1063, "活动不存在") : ok(fill("ComAcBean", activityItem(a)));
    }

    /** Type 1 counts likes, type 2 purchases ("已抢"), per activity (code). */
    private JsonObject counter(Req r, boolean increment) {
        if (st.find(st.list("activities"), "id", r.s("code")) == null || r.s("type") == null) {
            return fail(1063, "活动不存在");
        }
        String key = r.s("code") + "|" + r.s("type");
        int number = increment ? st.counters.merge(key, 1, Integer::sum) : st.counters.getOrDefault(key, 0);
        return ok(fill("ComActCountResult", obj("number", number)));
    }

    private JsonObject receiveCoupon(Req r) {
        JsonObject a = st.find(st.list("activities"), "id", r.s("activityid"));
        if (a == null || !active(a)) {
            return fail(1063, "活动不存在或已结束");
        }
        for (JsonObject o : st.orders) {
            if (s(o, "phone").equals(r.s("phone")) && s(o, "activity").equals(s(a, "id"))) {
                return fail(1064, "该手机号已领取过这个优惠");
            }
        }
        JsonObject course = strings(a, "courses").contains(String.valueOf(r.s("Productid"))) ? st.course(r.s("Productid")) : st.course(strings(a, "courses").get(0));
        return lead(r, "领取优惠", course, null, a);
    }

    /** The company's course of that name, else its first course (null without the company). */
    private JsonObject courseByName(String comid, String name) {
        List<JsonObject> courses = st.where(st.list("courses"), "com", comid);
        for (JsonObject c : courses) {
            if (s(c, "name").equals(name)) {
                return c;
            }
        }
        return courses.isEmpty() ? null : courses.get(0);
    }

    private JsonObject lead(Req r, String source, JsonObject course, String campus) {
        return lead(r, source, course, campus, null);
    }

    /**
     * A lead (trial booking, lowest price, coupon, course advice): a contact record on the phone's
     * open record for the course, or a new consultation record. Records belong to the phone.
     */
    private JsonObject lead(Req r, String source, JsonObject course, String campus, JsonObject activity) {
        String phone = r.s("phone");
        if (!phoneValid(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        if (course == null) {
            st.forms.add(obj("type", source, "phone", phone, "area", r.s("areaname"), "course", r.s("coursename"), "time", Store.now()));
            return ok("", "提交成功，课程顾问会尽快联系您");
        }
        JsonObject link = obj("source", source, "dt", Store.now());
        for (JsonObject o : st.orders) {
            if (s(o, "phone").equals(phone) && s(o, "course").equals(s(course, "id")) && !paid(o) && !o.has("deleted") && activity == null) {
                o.getAsJsonArray("links").add(link);
                return ok("", "提交成功，机构会尽快联系您");
            }
        }
        String school = strings(course, "schools").get(0);
        for (String id : strings(course, "schools")) {
            if (s(st.find(st.list("schools"), "id", id), "pointname").equals(campus)) {
                school = id;
            }
        }
        JsonObject order = obj("ordercode", "Y" + Store.now().substring(0, 10).replace("-", "") + st.next(),
                "user", s(st.userByPhone(phone), "userid"), "course", n(course, "id"), "school", Integer.parseInt(school), "phone", phone, "dt", Store.now(), "state", 0,
                "statename", activity == null ? "咨询中" : "待支付", "links", json(Collections.singletonList(link)));
        if (activity != null) {
            order.addProperty("activity", n(activity, "id"));
            order.add("pay", obj("price", s(activity, "saleprice"), "paid", false, "dt", ""));
        }
        st.orders.add(order);
        return ok("", "提交成功，机构会尽快联系您");
    }

    /** The tuition ranges of a company's deals per course type. */
    private JsonObject finalPrices(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        Map<String, List<Double>> byParam = new LinkedHashMap<>();
        for (JsonObject deal : st.where(st.list("deals"), "com", s(c, "id"))) {
            byParam.computeIfAbsent(s(st.course(s(deal, "course")), "param"), k -> new ArrayList<>()).add(d(deal, "price"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<Double>> e : byParam.entrySet()) {
            JsonObject p = st.param(e.getKey());
            double sum = 0;
            for (double v : e.getValue()) {
                sum += v;
            }
            out.add(obj("code", s(p, "code"), "name", s(p, "name"), "minprice", Collections.min(e.getValue()),
                    "maxprice", Collections.max(e.getValue()), "avgprice", Math.round(sum / e.getValue().size())));
        }
        return ok(fillAll("ComFinalPriceBean", out));
    }

    private JsonObject checkViewFinalPrice(Req r) {
        if (!phoneValid(r.s("phone"))) {
            return fail(1001, "请输入正确的手机号");
        }
        if (company(r) == null) {
            return fail(1060, "机构不存在");
        }
        st.priceViewers.add(r.s("phone") + "|" + r.s("comename"));
        return ok("", "验证成功");
    }

    /** Real deal prices: [] when there are none, else {data, maxpage, rec}. */
    private JsonObject deals(Req r) {
        JsonObject c = company(r);
        List<String> ids = tokens(r.s("productsid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject deal : st.list("deals")) {
            JsonObject course = st.course(s(deal, "course"));
            if ((c == null || s(c, "id").equals(s(deal, "com"))) && (ids.isEmpty() || ids.contains(s(course, "id")))
                    && (r.s("serviceid") == null || r.s("serviceid").equals(s(st.subject(s(course, "class")), "id")))
                    && courseMatches(course, r.s("classename"), r.s("parameterename"))) {
                found.add(deal);
            }
        }
        if (found.isEmpty()) {
            return ok(new JsonArray());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject deal : Store.page(found, r.i("pagesize"), r.i("page"))) {
            JsonObject course = st.course(s(deal, "course"));
            JsonObject co = st.company(s(deal, "com"));
            items.add(obj("id", n(deal, "id"), "company_id", n(co, "id"), "comename", s(co, "ename"), "company_mc", s(co, "name"),
                    "cityename", s(co, "city"), "service_id", n(st.subject(s(course, "class")), "id"), "service_mc", s(course, "name"),
                    "service_price", s(deal, "price"), "service_price1", s(course, "price"), "dt_baoming", s(deal, "dt"), "user_name", s(deal, "user"),
                    "photo", img("avatard" + s(deal, "id")), "point_name", s(st.find(st.list("schools"), "id", s(deal, "school")), "pointname"),
                    "lesson_info", s(course, "timespan")));
        }
        return ok(fill("ComTruePrice", obj("data", json(items), "rec", String.valueOf(found.size()),
                "maxpage", String.valueOf(Store.pages(found.size(), r.i("pagesize"))))));
    }

    private JsonObject form(Req r) {
        if (r.s("content") == null) {
            return fail(1070, "请填写内容");
        }
        st.forms.add(obj("type", r.method, "formtype", r.s("formtype"), "formname", r.s("formname"), "phone", r.s("phone"),
                "content", r.s("content"), "time", Store.now()));
        return ok("", "提交成功，感谢您的反馈");
    }

    // ================= courses =================

    private int dealCount(JsonObject course) {
        int paid = 0;
        for (JsonObject o : st.where(st.orders, "course", s(course, "id"))) {
            paid += paid(o) ? 1 : 0;
        }
        return n(course, "num_dd") + paid;
    }

    /** The fields that the course beans share. */
    private JsonObject courseCore(JsonObject c) {
        JsonObject co = st.company(s(c, "com"));
        JsonObject city = st.city(s(co, "city"));
        JsonObject subject = st.subject(s(c, "class"));
        JsonObject param = st.param(s(c, "param"));
        List<String> schools = new ArrayList<>();
        for (String id : strings(c, "schools")) {
            schools.add(s(st.find(st.list("schools"), "id", id), "pointname"));
        }
        int activities = 0;
        for (JsonObject a : st.where(st.list("activities"), "com", s(co, "id"))) {
            activities += active(a) && strings(a, "courses").contains(s(c, "id")) ? 1 : 0;
        }
        int favourites = 0;
        for (JsonObject f : st.where(st.collects, "itemid", s(c, "id"))) {
            favourites += "service".equals(s(f, "type")) && !"zxke".equals(s(f, "comename")) ? 1 : 0;
        }
        return obj("id", n(c, "id"), "class_name", s(c, "name"), "classname", s(c, "name"), "class_mc", s(param, "name"), "class_bh", s(param, "code"),
                "banxing_mc", s(c, "banxing"), "price", s(c, "price"), "pre_price", s(c, "price"), "timespan", s(c, "timespan"), "time_mc", s(c, "timespan"),
                "fitpeople", s(c, "fitpeople"), "description", s(c, "description"), "simpledesc", s(c, "description"), "img", img("course" + s(c, "id")),
                "company_id", n(co, "id"), "comid", n(co, "id"), "companyname", s(co, "name"), "companyename", s(co, "ename"), "companynick", s(co, "nickname"),
                "cityename", s(city, "ename"), "cityname", s(city, "name"), "citycode", s(city, "code"), "call400", s(co, "call400"), "callcode", s(co, "callcode"),
                "callnickname", s(co, "nickname"), "service_id", n(subject, "id"), "serviceid", n(subject, "id"), "servicename", s(subject, "name"),
                "service_name", s(subject, "name"), "subject_name", s(subject, "name"), "service_num_dd", dealCount(c),
                "service_num_gz", n(c, "num_gz") + favourites, "service_num_pj", st.where(st.comments, "course", s(c, "id")).size(),
                "productrecommend", n(c, "recommend"), "xq_num", schools.size(), "school_wd", String.join("、", schools), "progroupid", n(c, "groupid"),
                "progroupname", s(c, "group"), "activitycount", activities, "dt", s(co, "created"), "xu", n(c, "id") % 100, "comtype", 1);
    }

    private JsonObject courseListItem(JsonObject c) {
        JsonObject item = courseCore(c);
        item.addProperty("progroupcount", st.where(st.where(st.list("courses"), "com", s(c, "com")), "groupid", s(c, "groupid")).size());
        return fill("ComCourseListBean", item);
    }

    private JsonObject comCourses(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : st.where(st.list("courses"), "com", s(c, "id"))) {
            if (courseMatches(course, r.s("classename"), r.s("parameterename"))
                    && (r.s("progroupid") == null || r.s("progroupid").equals(s(course, "groupid")))
                    && (r.s("serviceid") == null || r.s("serviceid").equals(s(st.subject(s(course, "class")), "id")))
                    && (r.i("isdeal") == null || !st.where(st.list("deals"), "course", s(course, "id")).isEmpty())) {
                found.add(course);
            }
        }
        found.sort(Comparator.comparingInt(course -> n(course, "groupid")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject course : r.i("number") != null && r.i("number") > 0 ? Store.page(found, r.i("number"), 1) : found) {
            out.add(courseListItem(course));
        }
        return ok(json(out));
    }

    private JsonObject courseDetail(Req r) {
        JsonObject c = st.course(r.s("productid"));
        if (c == null) {
            return fail(1065, "课程不存在");
        }
        JsonObject item = courseCore(c);
        JsonObject co = st.company(s(c, "com"));
        List<JsonObject> bright = new ArrayList<>();
        for (String b : strings(c, "bright")) {
            bright.add(obj("id", bright.size() + 1, "brighttext", b, "brightsort", bright.size() + 1));
        }
        List<JsonObject> fit = new ArrayList<>();
        for (String f : strings(c, "fit")) {
            fit.add(obj("id", fit.size() + 1, "fitext", f, "fitsort", fit.size() + 1));
        }
        List<JsonObject> points = new ArrayList<>();
        for (String id : strings(c, "schools")) {
            JsonObject s = st.find(st.list("schools"), "id", id);
            JsonObject area = st.find(st.list("areas"), "ename", s(s, "area"));
            points.add(obj("id", n(s, "id"), "name", s(s, "pointname"), "areaname", s(area, "name"), "areaid", s(area, "id"), "address", s(s, "pointaddress"),
                    "shortaddress", s(s, "pointaddress"), "lat", d(s, "lat"), "lng", d(s, "lng")));
        }
        item.add("bright", json(bright));
        item.add("fitpeoplenew", json(fit));
        item.add("productpoints", json(points));
        item.addProperty("cp_name", s(co, "name"));
        item.addProperty("cp_ename", s(co, "ename"));
        item.addProperty("cityid", s(st.city(s(co, "city")), "id"));
        item.addProperty("demo", s(c, "description"));
        item.addProperty("class_base", s(c, "base"));
        item.addProperty("class_objective", s(c, "objective"));
        item.addProperty("timetable_html", s(c, "timetable"));
        item.addProperty("isshow", 1);
        return ok(fillAll("ComCourseDetailBean", Collections.singletonList(item)));
    }

    /** Courses of the same subject in the city from other companies, most booked first. */
    private JsonObject classCourses(Req r) {
        JsonObject own = company(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.list("courses")) {
            JsonObject co = st.company(s(c, "com"));
            if ((own == null || !s(own, "id").equals(s(co, "id"))) && (r.s("cityename") == null || r.s("cityename").equals(s(co, "city")))
                    && (r.s("serviceid") == null || r.s("serviceid").equals(s(st.subject(s(c, "class")), "id")))
                    && courseMatches(c, r.s("classename"), null)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingInt(c -> -dealCount(c)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.page(found, r.i("pagesize"), r.i("page"))) {
            out.add(courseCore(c));
        }
        return ok(fillAll("ComClassCourseBean", out));
    }

    // ================= reviews =================

    private List<JsonObject> filterComments(Req r) {
        JsonObject c = company(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : st.comments) {
            JsonObject course = st.course(s(comment, "course"));
            if ((c == null || s(c, "id").equals(s(comment, "com"))) && (r.s("labelcode") == null || strings(comment, "labels").contains(r.s("labelcode")))
                    && (r.i("ispic") == null || r.i("ispic") != 1 || n(comment, "images") > 0)
                    && (r.i("isgood") == null || r.i("isgood") != 1 || n(comment, "good") == 1)
                    && (r.s("productid") == null || r.s("productid").equals(s(course, "id")))
                    && (r.s("serviceid") == null || r.s("serviceid").equals(s(st.subject(s(course, "class")), "id")))
                    && courseMatches(course, r.s("classename"), r.s("parameterename"))) {
                out.add(comment);
            }
        }
        out.sort((a, b) -> s(b, "dt").compareTo(s(a, "dt")));
        return Store.page(out, r.i("pagesize"), r.i("page"));
    }

    private List<JsonObject> commentItems(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            JsonObject course = st.course(s(c, "course"));
            JsonObject co = st.company(s(c, "com"));
            List<String> stars = strings(c, "stars");
            List<JsonObject> images = new ArrayList<>();
            for (int i = 1; i <= n(c, "images"); i++) {
                images.add(obj("imgurl", img("comment" + s(c, "id") + "_" + i), "imgtitle", "", "videourl", "", "videoduration", "",
                        "videodurationformat", "", "videosize", ""));
            }
            List<JsonObject> labels = new ArrayList<>();
            for (String code : strings(c, "labels")) {
                labels.add(obj("code", code, "name", s(st.find(st.list("commentLabels"), "code", code), "name")));
            }
            List<JsonObject> explain = new ArrayList<>();
            if (!s(c, "explain").isEmpty()) {
                explain.add(obj("id", "e" + s(c, "id"), "content", s(c, "explain")));
            }
            JsonObject author = st.users.get(s(c, "userid"));
            out.add(obj("id", n(c, "id"), "user_name", s(c, "user"), "nickname", s(c, "user"), "sign", s(author, "sign"),
                    "photo", author != null ? s(author, "photo") : img("avatarc" + s(c, "id")), "content", s(c, "content"), "dt_pj", s(c, "dt"),
                    "star", n(c, "star") * 10, "star1", stars.get(0), "star2", stars.get(1), "star3", stars.get(2), "star4", stars.get(3),
                    "service_id", n(course, "id"), "service_mc", s(course, "name"), "service_price", s(course, "price"), "is_jingping", n(c, "good"),
                    "comename", s(co, "ename"), "company_mc", s(co, "name"), "cityename", s(co, "city"), "company_id", n(co, "id"),
                    "images", json(images), "videos", new JsonArray(), "explain", json(explain), "labels", json(labels),
                    "ordercode", s(c, "ordercode"), "url", "", "userinfo_id", n(c, "userid")));
        }
        return out;
    }

    /** [] when there are no (more) reviews, else {data, maxpage, rec}. */
    private JsonObject commentList(Req r) {
        List<JsonObject> page = filterComments(r);
        if (page.isEmpty()) {
            return ok(new JsonArray());
        }
        Req all = new Req();
        all.params.putAll(r.params);
        all.params.remove("pagesize");
        int total = filterComments(all).size();
        return ok(fill("ComComment", obj("data", json(commentItems(page)), "rec", String.valueOf(total),
                "maxpage", String.valueOf(Store.pages(total, r.i("pagesize"))))));
    }

    private JsonObject commentLabels(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> comments = st.where(st.comments, "com", s(c, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.list("commentLabels")) {
            int count = 0;
            for (JsonObject comment : comments) {
                count += strings(comment, "labels").contains(s(l, "code")) ? 1 : 0;
            }
            if (count > 0) {
                out.add(obj("code", s(l, "code"), "name", s(l, "name"), "count", count, "weight", out.size() + 1));
            }
        }
        return ok(fillAll("CommentLabel", out));
    }

    /** Opens a review session for the user (and the order, if given); its guid opens the review form. */
    private JsonObject reviewSession(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        if (r.s("ordercode") != null && st.find(ordersOf(u), "ordercode", r.s("ordercode")) == null) {
            return fail(1071, "订单不存在");
        }
        String guid = Store.md5("review#" + s(u, "userid") + "#" + st.next());
        st.reviewSessions.put(guid, obj("user", s(u, "userid"), "ordercode", r.s("ordercode"), "time", Store.now()));
        return ok(fill("CollectResult", obj("extra", guid, "status", true, "msg", "ok")));
    }

    private List<JsonObject> userEvaluations(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : commentItems(comments)) {
            JsonObject c = st.find(st.comments, "id", s(item, "id"));
            JsonObject course = st.course(s(c, "course"));
            List<JsonObject> labels = new ArrayList<>();
            for (JsonElement l : item.getAsJsonArray("labels")) {
                labels.add(l.getAsJsonObject());
            }
            item.addProperty("company_img", img("com" + s(c, "com")));
            item.add("photo", item.get("images"));
            item.add("img", item.get("images"));
            item.add("video", new JsonArray());
            item.add("label", json(labels));
            item.addProperty("star", n(c, "star"));
            item.addProperty("stepnumber", s(c, "content").contains("追评：") ? 2 : 1);
            item.addProperty("giftstate", s(c, "content").contains("追评：") ? "审核中" : "完善评价");
            item.addProperty("giftstatecode", s(c, "content").contains("追评：") ? "901005001" : "0");
            item.addProperty("gifstatedemo", "点评通过审核后可领取奖励");
            item.addProperty("product_id", n(course, "id"));
            item.addProperty("product_name", s(course, "name"));
            item.addProperty("product_img", img("course" + s(course, "id")));
            item.addProperty("pjcode", s(c, "id"));
            item.addProperty("is_show", 1);
            item.addProperty("shenhe", 1);
            out.add(fill("UserEvaluateBean", item));
        }
        return out;
    }

    private JsonObject appraiseDetail(Req r) {
        JsonObject c = st.find(st.comments, "id", r.s("giftid"));
        if (c == null || !s(c, "userid").equals(r.s("memberid"))) {
            return fail(1072, "点评不存在");
        }
        return ok(json(userEvaluations(Collections.singletonList(c))));
    }

    private JsonObject myReviews(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> mine = st.where(st.comments, "userid", s(u, "userid"));
        return ok(fill("UserEvaluateData", obj("data", json(userEvaluations(Store.page(mine, r.i("pagesize"), r.i("page")))),
                "rec", String.valueOf(mine.size()), "maxpage", String.valueOf(Store.pages(mine.size(), r.i("pagesize"))), "time", Store.now(), "result", "1")));
    }

    // ================= favourites =================

    /** The favourite's item and its snapshot ("demo"), or null where there is no such item. */
    private JsonObject collectTarget(String type, String itemid, String comename) {
        if ("home".equals(type)) {
            JsonObject c = st.company(comename);
            return c == null ? null : obj("comename", s(c, "ename"), "cityename", s(c, "city"), "demo", obj("name", s(c, "name"), "star", s(c, "star"),
                    "hotclass", s(st.subject(strings(c, "classes").get(0)), "name"), "labels", json(tagNames(c))).toString());
        } else if ("service".equals(type) && "zxke".equals(comename)) {
            JsonObject c = st.find(st.online("courses"), "id", itemid);
            return c == null ? null : obj("comename", "zxke", "cityename", "zxke", "isonline", "1", "demo", obj("comname", s(shop(c), "name"),
                    "name", s(c, "name"), "logo", img("online" + s(c, "id")), "class_mc", s(c, "points"), "banxing_mc", "在线课程", "price", s(c, "discount")).toString());
        } else if ("service".equals(type)) {
            JsonObject c = st.course(itemid);
            JsonObject co = st.company(s(c, "com"));
            return c == null ? null : obj("comename", s(co, "ename"), "cityename", s(co, "city"), "demo", obj("comname", s(co, "name"), "name", s(c, "name"),
                    "logo", img("course" + s(c, "id")), "class_mc", s(st.param(s(c, "param")), "name"), "banxing_mc", s(c, "banxing"), "price", s(c, "price")).toString());
        } else if ("news".equals(type) || "knowledge".equals(type)) {
            JsonObject a = st.find(st.list(type), "id", itemid);
            JsonObject co = st.company(s(a, "com"));
            return a == null ? null : obj("comename", s(co, "ename"), "cityename", s(co, "city"), "demo", obj("title", s(a, "title"),
                    "logo", img(("news".equals(type) ? "news" : "com") + s(a, "news".equals(type) ? "id" : "com")), "comname", s(co, "name")).toString());
        }
        return null;
    }

    private List<String> tagNames(JsonObject c) {
        List<String> out = new ArrayList<>();
        for (JsonObject l : labelTags(c)) {
            out.add(s(l, "labelname"));
        }
        return out;
    }

    private JsonObject findCollect(JsonObject u, String type, String itemid, String comename) {
        for (JsonObject f : st.where(st.collects, "user", s(u, "userid"))) {
            if (s(f, "type").equals(type) && ("home".equals(type) ? s(f, "comename").equals(comename)
                    : s(f, "itemid").equals(itemid) && ("zxke".equals(comename) == "zxke".equals(s(f, "comename"))))) {
                return f;
            }
        }
        return null;
    }

    /** WhetherCollected asks, AddCollect adds; extra is the favourite's code, absent when not collected. */
    private JsonObject checkCollect(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        String type = r.s("type");
        String itemid = "home".equals(type) ? "0" : r.s("itemid");
        JsonObject found = findCollect(u, type, itemid, r.s("comename"));
        if ("AddCollect".equals(r.module()) && found == null) {
            JsonObject target = collectTarget(type, itemid, r.s("comename"));
            if (target == null) {
                return fail(1080, "收藏的内容不存在");
            }
            found = obj("uniqueCode", Store.md5("collect#" + st.next()).substring(0, 16), "user", s(u, "userid"), "type", type, "itemid", itemid,
                    "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new java.util.Date()), "isonline", "0");
            for (Map.Entry<String, JsonElement> e : target.entrySet()) {
                found.add(e.getKey(), e.getValue());
            }
            st.collects.add(0, found);
            return ok(fill("CollectResult", obj("extra", s(found, "uniqueCode"), "status", true, "collectstatus", true, "msg", "收藏成功")));
        }
        return ok(fill("CollectResult", obj("extra", found == null ? null : s(found, "uniqueCode"), "status", found != null,
                "collectstatus", found != null, "msg", found != null ? "已收藏" : "未收藏")));
    }

    private JsonObject cancelCollect(Req r, List<String> codes) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        int removed = 0;
        for (String code : codes) {
            JsonObject f = st.find(st.where(st.collects, "user", s(u, "userid")), "uniqueCode", code);
            if (f != null) {
                st.collects.remove(f);
                removed++;
            }
        }
        return ok(fill("CollectResult", obj("status", removed > 0, "collectstatus", false, "msg", removed > 0 ? "已取消收藏" : "没有这个收藏")));
    }

    private JsonObject collectList(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : st.where(st.collects, "user", s(u, "userid"))) {
            String type = s(f, "type");
            if (r.s("type") == null || r.s("type").equals(type) || ("content".equals(r.s("type")) && ("news".equals(type) || "knowledge".equals(type)))) {
                JsonObject item = f.deepCopy();
                item.addProperty("userid", s(u, "userid"));
                found.add(item);
            }
        }
        return obj("status", 200, "msg", "ok", "rec", found.size(), "data", fillAll("CollectBean", Store.page(found, r.i("size"), r.i("page"))));
    }

    // ================= orders, pay, refunds =================

    /**
     * The records that belong to the user: those made by the user, and those made with the user's
     * phone before it had an account; less those the user deleted.
     */
    List<JsonObject> ordersOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.orders) {
            boolean mine = s(o, "user").isEmpty() ? !s(u, "phone").isEmpty() && s(o, "phone").equals(s(u, "phone"))
                    : s(o, "user").equals(s(u, "userid"));
            if (mine && !o.has("deleted")) {
                out.add(o);
            }
        }
        out.sort((a, b) -> s(b, "dt").compareTo(s(a, "dt")));
        return out;
    }

    private static boolean paid(JsonObject o) {
        return o.has("pay") && b(o.getAsJsonObject("pay"), "paid");
    }

    private static String payCode(JsonObject o) {
        JsonObject pay = o.getAsJsonObject("pay");
        return pay.has("code") ? s(pay, "code") : "P" + s(o, "ordercode").substring(1);
    }

    private JsonObject orderItem(JsonObject o, JsonObject user) {
        JsonObject course = st.course(s(o, "course"));
        JsonObject co = st.company(s(course, "com"));
        JsonObject school = schoolItem(st.find(st.list("schools"), "id", s(o, "school")), null);
        JsonObject a = st.find(st.list("activities"), "id", s(o, "activity"));
        List<JsonObject> schools = new ArrayList<>();
        for (String id : strings(course, "schools")) {
            schools.add(schoolItem(st.find(st.list("schools"), "id", id), null));
        }
        List<JsonObject> links = new ArrayList<>();
        for (JsonObject l : Store.objects(o.getAsJsonArray("links"))) {
            links.add(obj("id", s(o, "ordercode") + "-" + (links.size() + 1), "guestphone", s(o, "phone"), "sourcename", s(l, "source"), "dt", s(l, "dt"), "second", "0"));
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : Store.objects(o.getAsJsonArray("comments"))) {
            comments.add(obj("id", s(c, "id"), "dt", s(c, "dt"), "processstate", "1", "processstatename", "已点评"));
        }
        JsonObject item = obj("ordercode", s(o, "ordercode"), "orderdt", s(o, "dt"), "companyid", n(co, "id"), "companyname", s(co, "name"),
                "companyename", s(co, "ename"), "companypic", img("com" + s(co, "id")), "cityename", s(co, "city"), "call400", s(co, "call400"),
                "callcode", s(co, "callcode"), "callnickname", s(co, "nickname"), "companystate", co != null ? 1 : 0, "productstate", course != null ? 1 : 0, "productid", n(course, "id"), "productname", s(course, "name"),
                "productimg", img("course" + s(course, "id")), "price", a != null ? s(a, "saleprice") : s(course, "price"),
                "serviceid", n(st.subject(s(course, "class")), "id"), "servicename", s(st.subject(s(course, "class")), "name"),
                "pointid", n(school, "id"), "pointname", s(school, "pointname"), "pointaddress", s(school, "pointaddress"), "phone", s(o, "phone"),
                "star", s(co, "star"), "statename", paid(o) ? "已支付" : s(o, "statename"), "studentname", s(user, "realname"),
                "labelItems", json(labelTags(co)), "linkrecord", json(links), "commentinfo", json(comments), "refundinfo", o.get("refunds"),
                "schoolList", json(schools), "curSchool", school);
        if (o.has("pay")) {
            JsonObject pay = o.getAsJsonObject("pay");
            item.add("payinfo", obj("id", s(o, "ordercode") + "P", "payordercode", payCode(o), "payprice", s(pay, "price"),
                    "ispay", paid(o) ? 1 : 0, "paydatetime", s(pay, "dt")));
        }
        if (a != null) {
            item.add("activityinfo", obj("id", s(a, "id"), "comid", s(a, "com"), "activitycode", s(a, "code"), "activityname", s(a, "name"),
                    "activitytitle", s(a, "title"), "activitystate", active(a) ? 1 : 0, "discount", s(a, "discount"), "begintime", s(a, "begin"),
                    "endtime", s(a, "end"), "activityremark", s(a, "remark"), "originalprice", s(a, "originalprice"), "saleprice", s(a, "saleprice"),
                    "hotquantity", s(a, "hot"), "dealquantity", s(a, "deal"), "onlinepay", b(a, "onlinepay"),
                    "activitybanner", json(Collections.singletonList(obj("image", img("activity" + s(a, "id")), "title", s(a, "title"))))));
        }
        return fill("YzxjgBean", item);
    }

    /** ispay, isonline, iscomment, orderstate filter (-1 or absent: any); paidOnes: only the records with an activity's payment. */
    private JsonObject myOrders(Req r, boolean paidOnes) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(u)) {
            JsonObject a = st.find(st.list("activities"), "id", s(o, "activity"));
            if ((!paidOnes || o.has("pay")) && matches(r.i("ispay"), paid(o) ? 1 : 0) && matches(r.i("isonline"), a != null && b(a, "onlinepay") ? 1 : 0)
                    && matches(r.i("iscomment"), o.has("comments") && o.getAsJsonArray("comments").size() > 0 ? 1 : 0)
                    && matches(r.i("orderstate"), n(o, "state"))) {
                found.add(o);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : Store.page(found, r.i("pagesize"), r.i("page"))) {
            items.add(orderItem(o, u));
        }
        return ok(fill("YzxjgData", obj("data", json(items), "rec", found.size(), "maxpage", String.valueOf(Store.pages(found.size(), r.i("pagesize"))),
                "time", Store.now(), "result", "1")));
    }

    private static boolean matches(Integer filter, int value) {
        return filter == null || filter == -1 || filter == value;
    }

    private JsonObject userOrder(Req r, String ordercode) {
        JsonObject u = st.user(r.s("passport"));
        return u == null ? null : st.find(ordersOf(u), "ordercode", ordercode);
    }

    private JsonObject deleteOrder(Req r) {
        if (st.user(r.s("passport")) == null) {
            return notLoggedIn();
        }
        JsonObject o = userOrder(r, r.s("ordercode"));
        if (o == null) {
            return fail(1071, "订单不存在");
        }
        o.addProperty("deleted", true);
        return ok("", "已删除");
    }

    private JsonObject orderByPayCode(String payordercode) {
        for (JsonObject o : st.orders) {
            if (o.has("pay") && payCode(o).equals(payordercode)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject submitRefund(Req r) {
        JsonObject o = st.find(st.orders, "ordercode", r.s("ordercode"));
        if (o == null || !o.has("pay") || !payCode(o).equals(r.s("paycode"))) {
            return fail(1071, "订单不存在");
        }
        if (!paid(o)) {
            return fail(1090, "订单未支付，不能退款");
        }
        double price = r.s("refundprice") == null ? -1 : Double.parseDouble(r.s("refundprice"));
        if (price <= 0 || price > d(o.getAsJsonObject("pay"), "price")) {
            return fail(1091, "退款金额不正确");
        }
        if (o.has("refunds") && o.getAsJsonArray("refunds").size() > 0) {
            return fail(1092, "退款申请正在处理中");
        }
        JsonArray refunds = new JsonArray();
        refunds.add(obj("ordercode", s(o, "ordercode"), "payordercode", payCode(o), "refundno", "R" + st.next(), "refundprice", r.s("refundprice"),
                "refundreason", r.s("refundreason"), "refundremark", "", "applytime", Store.now(), "refundtime", "", "refundresult", "", "refundstate", 0));
        o.add("refunds", refunds);
        return ok("", "退款申请已提交");
    }

    /** Withdraws the pending refund of the member's paid order. */
    private JsonObject cancelRefund(Req r) {
        JsonObject u = st.users.get(r.s("memberid"));
        JsonObject o = orderByPayCode(r.s("payordercode"));
        if (u == null || o == null || !ordersOf(u).contains(o) || !o.has("refunds") || o.getAsJsonArray("refunds").size() == 0) {
            return fail(1093, "没有可撤销的退款申请");
        }
        o.remove("refunds");
        return ok("", "退款申请已撤销");
    }

    private JsonObject modifyPayCode(Req r) {
        JsonObject u = st.users.get(r.s("memberid"));
        JsonObject o = orderByPayCode(r.s("oldpayordercode"));
        if (u == null || o == null || !ordersOf(u).contains(o)) {
            return fail(1071, "订单不存在");
        }
        if (paid(o)) {
            return fail(1094, "订单已支付");
        }
        if (r.s("newpayordercode") == null || orderByPayCode(r.s("newpayordercode")) != null) {
            return fail(1095, "支付单号无效");
        }
        o.getAsJsonObject("pay").addProperty("code", r.s("newpayordercode"));
        return ok("", "支付单号已更新");
    }

    /** Prepay fields for an unpaid order; the order itself stays unpaid (nothing here takes money). */
    private JsonObject wechatPayField(Req r) {
        JsonObject o = orderByPayCode(r.s("ordercode"));
        if (o == null) {
            return fail(1071, "订单不存在");
        }
        if (paid(o)) {
            return fail(1094, "订单已支付");
        }
        String nonce = Store.md5(String.valueOf(st.random.nextLong())).substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "prepay" + Store.md5(payCode(o) + time).substring(0, 20);
        return obj("status", 200, "msg", "ok", "o", fill("WechatPayFieldBean", obj("appId", "standin-app", "partnerId", "standin-partner",
                "prepayId", prepay, "package", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time, "signType", "MD5",
                "sign", Store.md5(prepay + nonce + time).toUpperCase(), "paySign", Store.md5(prepay + nonce + time).toUpperCase())));
    }

    private JsonObject activityOrder(Req r) {
        JsonObject a = st.find(st.list("activities"), "id", r.s("activityid"));
        if (a == null || !active(a)) {
            return fail(1063, "活动不存在或已结束");
        }
        Req lead = new Req();
        lead.params.putAll(r.params);
        JsonObject out = lead(lead, "活动报名", st.course(strings(a, "courses").get(0)), null, a);
        JsonObject o = st.orders.get(st.orders.size() - 1);
        return out.has("status") ? ok(payCode(o), "下单成功") : out;
    }

    /** Only an unpaid result is taken: no payment can be confirmed here. */
    private JsonObject payResult(Req r) {
        JsonObject o = orderByPayCode(r.s("outTradeNo"));
        if (o == null) {
            return fail(1071, "订单不存在");
        }
        if ("true".equals(r.s("isPay")) && !paid(o)) {
            return fail(1096, "未查询到支付结果，订单未支付");
        }
        return ok(paid(o) ? "已支付" : "未支付");
    }

    private JsonObject orderSms(Req r) {
        if (!phoneValid(r.s("mobile")) || r.s("msg") == null) {
            return fail(1001, "请输入正确的手机号");
        }
        System.out.println("[stand-in SMS " + r.s("action") + "] to " + r.s("mobile") + ": " + r.s("msg"));
        return ok("", "短信已发送");
    }

    // ================= rights and courtesies =================

    /** Each paid order gives the company's rights, valid from the payment for their number of days. */
    private List<JsonObject> rightsOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ordersOf(u)) {
            if (!paid(o)) {
                continue;
            }
            JsonObject co = st.company(s(st.course(s(o, "course")), "com"));
            long from = Store.millis(s(o.getAsJsonObject("pay"), "dt"));
            for (JsonObject right : st.where(st.list("rights"), "com", s(co, "id"))) {
                out.add(obj("rightName", s(right, "name"), "profiles", s(right, "profiles"), "num", s(right, "num"), "num_unit", s(right, "unit"),
                        "source", "报名" + s(st.course(s(o, "course")), "name"), "validity_dt_from", Store.date(from),
                        "validity_dt_to", Store.date(from + n(right, "days") * Store.DAY), "introduce_html", s(right, "profiles"),
                        "instructions_html", s(right, "html"), "comId", s(co, "id"), "comName", s(co, "name"), "ename", s(co, "ename"),
                        "comImage", img("com" + s(co, "id")), "weChat", s(right, "wechat"),
                        "weChatUrl", s(right, "wechat").isEmpty() ? "" : img("wechat" + s(right, "wechat"))));
            }
        }
        return out;
    }

    private JsonObject rights(Req r) {
        JsonObject u = st.user(r.s("passport"));
        return u == null ? notLoggedIn() : ok(fillAll("MyRightsBean", rightsOf(u)));
    }

    /** 0: used, 1: valid, 2: expired. */
    private int courtesyState(JsonObject received, JsonObject gift) {
        return b(received, "used") ? 2 : Store.millis(s(received, "dt")) + n(gift, "days") * Store.DAY < System.currentTimeMillis() ? 1 : 0;
    }

    /** type 1: still valid, 2: used or expired, 0: all. */
    private JsonObject courtesyList(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject received : st.where(st.courtesies, "user", s(u, "userid"))) {
            JsonObject gift = st.find(st.list("gifts"), "id", s(received, "gift"));
            JsonObject co = st.company(s(gift, "com"));
            int state = courtesyState(received, gift);
            int type = r.i("type") == null ? 0 : r.i("type");
            if (type == 0 || (type == 1) == (state == 0)) {
                List<String> gifts = strings(gift, "gifts");
                List<String> courses = new ArrayList<>();
                for (String id : strings(gift, "courses")) {
                    courses.add(s(st.course(id), "name"));
                }
                out.add(obj("keyId", n(received, "keyId"), "id", s(gift, "id"), "comId", s(co, "id"), "comName", s(co, "name"), "ename", s(co, "ename"),
                        "comImage", img("com" + s(co, "id")), "giftContent", obj("SupportFreeListen", b(gift, "freelisten"), "Gift1", gifts.get(0),
                                "Gift2", gifts.get(1), "Gift3", gifts.get(2), "ReceiveValidDays", n(gift, "days")).toString(),
                        "gift1", gifts.get(0), "gift2", gifts.get(1), "gift3", gifts.get(2), "createtime", s(received, "dt"),
                        "receivevalidTime", Store.date(Store.millis(s(received, "dt")) + n(gift, "days") * Store.DAY), "receiveValidDays", n(gift, "days"),
                        "freelistencourse", String.join("、", courses), "supportFreeListen", b(gift, "freelisten"), "isConfirm", b(received, "used"),
                        "outDateStatus", state));
            }
        }
        return ok(fillAll("MyRightsCourtesyBean", out));
    }

    private JsonObject comGifts(Req r) {
        JsonObject c = company(r);
        if (c == null) {
            return fail(1060, "机构不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.where(st.list("gifts"), "com", s(c, "id"))) {
            List<JsonObject> free = new ArrayList<>();
            for (String id : strings(g, "courses")) {
                free.add(obj("courseid", id));
            }
            List<String> gifts = strings(g, "gifts");
            out.add(obj("id", s(g, "id"), "comid", s(c, "id"), "gift0", s(g, "gift0"), "gift1", gifts.get(0), "gift2", gifts.get(1), "gift3", gifts.get(2),
                    "supportfreelisten", b(g, "freelisten"), "receivevaliddays", s(g, "days"), "createtime", s(c, "created"), "freelistencourse", json(free)));
        }
        return ok(fillAll("MyComCourtesyBean", out));
    }

    private JsonObject receiveCourtesy(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject gift = st.find(st.list("gifts"), "id", r.s("rightId"));
        if (gift == null) {
            return fail(1100, "礼遇不存在");
        }
        if (!phoneValid(r.s("userMobile"))) {
            return fail(1001, "请输入正确的手机号");
        }
        for (JsonObject received : st.where(st.courtesies, "user", s(u, "userid"))) {
            if (s(received, "gift").equals(s(gift, "id")) && courtesyState(received, gift) == 0) {
                return fail(1101, "您已领取过该机构的礼遇");
            }
        }
        st.courtesies.add(obj("keyId", st.next(), "user", s(u, "userid"), "gift", s(gift, "id"), "phone", r.s("userMobile"), "webId", r.s("webId"),
                "dt", Store.now(), "used", false));
        // The answer is the end of the validity, which the app counts down to.
        return ok(Store.date(System.currentTimeMillis() + Long.parseLong(s(gift, "days")) * 86400000L),
                "领取成功，请在" + s(gift, "days") + "天内到" + s(st.company(s(gift, "com")), "nickname") + "使用");
    }

    private JsonObject useCourtesy(Req r) {
        JsonObject u = st.user(r.s("passport"));
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject received = st.find(st.where(st.courtesies, "user", s(u, "userid")), "keyId", r.s("rightId"));
        if (received == null) {
            return fail(1100, "礼遇不存在");
        }
        int state = courtesyState(received, st.find(st.list("gifts"), "id", s(received, "gift")));
        if (state != 0) {
            return fail(1102, state == 2 ? "礼遇已使用" : "礼遇已过期");
        }
        received.addProperty("used", true);
        return ok("", "使用成功");
    }

    // ================= online courses =================

    private JsonObject shop(JsonObject course) {
        return st.find(st.online("shops"), "id", s(course, "shop"));
    }

    private static boolean free(JsonObject c) {
        return b(c, "free") || "0".equals(s(c, "discount"));
    }

    private boolean inCategory(JsonObject c, String category) {
        if (category == null || category.equals(s(c, "cat"))) {
            return true;
        }
        for (JsonObject top : st.online("categories")) {
            if (s(top, "id").equals(category) && st.find(Store.objects(top.getAsJsonArray("children")), "id", s(c, "cat")) != null) {
                return true;
            }
        }
        return false;
    }

    private Predicate<JsonObject> divide(Req r) {
        return c -> (!"true".equals(r.s("free")) || free(c)) && (!"true".equals(r.s("good")) || n(c, "saleNum") >= 300)
                && (!"true".equals(r.s("fresh")) || Store.millis(s(c, "begin")) >= Store.millis("2024-02-01 00:00:00"));
    }

    /** The category tabs (top level with children) that hold courses passing the test. */
    private JsonArray categoryTabs(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject top : st.online("categories")) {
            List<JsonObject> children = new ArrayList<>();
            int all = 0;
            for (JsonObject child : Store.objects(top.getAsJsonArray("children"))) {
                int count = 0;
                boolean hasFree = false;
                for (JsonObject c : st.where(st.online("courses"), "cat", s(child, "id"))) {
                    if (test == null || test.test(c)) {
                        count++;
                        hasFree |= free(c);
                    }
                }
                if (test == null || count > 0) {
                    children.add(tab(child, count, hasFree, s(top, "id")));
                    all += count;
                }
            }
            if (!children.isEmpty()) {
                JsonObject tab = tab(top, all, false, "0");
                tab.add("children", json(children));
                out.add(tab);
            }
        }
        return fillAll("OnlineMainTabBean", out);
    }

    private static JsonObject tab(JsonObject c, int count, boolean hasFree, String parent) {
        return obj("id", s(c, "id"), "name", s(c, "name"), "img", img("cat" + s(c, "id")), "type", "1", "start", "0", "limit", "10", "page", "1",
                "pid", parent, "parent", parent, "num", count, "originId", s(c, "id"), "hasFreeSemester", hasFree, "no", s(c, "id"),
                "createTime", "2023-05-01 10:00:00", "updateTime", "2024-03-01 10:00:00");
    }

    private List<JsonObject> onlineBanners(String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.online("banners")) {
            JsonObject course = st.find(st.online("courses"), "id", s(b, "course"));
            if (shopId != null && !shopId.equals(s(course, "shop"))) {
                continue;
            }
            String extra = n(b, "type") == 1 ? obj("entityId", s(course, "id"), "productId", s(course, "id"), "entityType", n(course, "type")).toString()
                    : n(b, "type") == 2 ? obj("id", s(b, "cat"), "name", s(st.find(st.online("categories"), "id", s(b, "cat")), "name")).toString()
                    : page(s(b, "page"));
            out.add(obj("id", s(b, "id"), "name", s(b, "name"), "img", img("banner" + s(b, "id")), "type", n(b, "type"), "extra", extra));
        }
        return out;
    }

    private String boughtKey(JsonObject u, JsonObject c) {
        for (JsonObject o : onlineOrdersOf(u)) {
            if (s(o, "course").equals(s(c, "id")) && n(o, "status") == 3) {
                return s(o, "id");
            }
        }
        return null;
    }

    private List<JsonObject> onlineOrdersOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.onlineOrders) {
            if (u != null && s(o, "user").equals(s(u, "userid")) && !o.has("deleted")) {
                if (n(o, "status") == 0 && Store.millis(s(o, "expires")) < System.currentTimeMillis()) {
                    o.addProperty("status", -1);
                }
                out.add(o);
            }
        }
        out.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        return out;
    }

    private JsonObject lessonItem(JsonObject l, JsonObject c, JsonObject u, int index) {
        int pos = u == null ? 0 : st.watchPos.getOrDefault(s(u, "userid") + "|" + s(l, "id"), 0);
        return obj("id", n(l, "id"), "albumId", s(c, "id"), "name", s(l, "name"), "no", String.valueOf(index + 1), "img", img("online" + s(c, "id")),
                "beginTime", s(c, "begin"), "type", n(l, "type"), "fileId", "f" + s(l, "id"), "filename", s(l, "name"),
                "url", "@/files/media/" + s(l, "id") + ".wav", "videoImg", img("online" + s(c, "id")), "duration", n(l, "duration"),
                "trialType", n(l, "trial"), "freeType", s(l, "freeType"), "freeDuration", s(l, "freeDuration"), "watchPos", pos,
                "watchProgress", n(l, "duration") == 0 ? 0 : Math.min(100, pos * 100 / n(l, "duration")));
    }

    private JsonObject onlineCourse(JsonObject c, JsonObject u) {
        List<JsonObject> lessons = Store.objects(c.getAsJsonArray("lessons"));
        int sold = 0, lastPos = 0, watched = 0;
        for (JsonObject o : st.where(st.onlineOrders, "course", s(c, "id"))) {
            sold += n(o, "status") == 3 ? 1 : 0;
        }
        for (JsonObject l : lessons) {
            int pos = u == null ? 0 : st.watchPos.getOrDefault(s(u, "userid") + "|" + s(l, "id"), 0);
            lastPos = pos > 0 ? pos : lastPos;
            watched += pos > 0 ? 1 : 0;
        }
        return obj("id", s(c, "id"), "albumId", s(c, "id"), "name", s(c, "name"), "sellingPoints", s(c, "points"), "img", img("online" + s(c, "id")),
                "sale", true, "free", b(c, "free"), "price", s(c, "price"), "discountPrice", s(c, "discount"), "couponLimit", "", "activityType", "",
                "activityPrice", "", "saleNum", n(c, "saleNum") + sold, "playNum", n(c, "clickNum") / 3, "clickNum", n(c, "clickNum"),
                "beginTime", s(c, "begin"), "type", n(c, "type"), "lessonNum", lessons.size(), "watchPos", lastPos,
                "watchProgress", lessons.isEmpty() ? 0 : watched * 100 / lessons.size(), "subscribe", u != null && boughtKey(u, c) != null,
                "star", u != null && findCollect(u, "service", s(c, "id"), "zxke") != null);
    }

    /** sortType 1: newest, 2: most sold, 3: price up, 4: price down; start/limit page the list. */
    private JsonObject courses(Req r, Predicate<JsonObject> test, int defaultSort) {
        JsonObject u = st.userByToken(r.auth);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.online("courses")) {
            if (test.test(c)) {
                found.add(c);
            }
        }
        int sort = r.i("sortType") == null || (defaultSort != 0 && r.i("sortType") == 1) ? Math.max(defaultSort, 1) : r.i("sortType");
        Comparator<JsonObject> order = sort == 2 ? Comparator.comparingInt(c -> -n(c, "saleNum"))
                : sort == 3 ? Comparator.comparingDouble(c -> d(c, "discount"))
                : sort == 4 ? Comparator.comparingDouble(c -> -d(c, "discount"))
                : (a, b) -> s(b, "begin").compareTo(s(a, "begin"));
        found.sort(order);
        int start = r.i("start") == null ? 0 : Math.max(0, r.i("start"));
        int limit = r.i("limit") == null ? found.size() : r.i("limit");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + Math.max(0, limit)))) {
            items.add(onlineCourse(c, u));
        }
        return obj("status", 200, "msg", "ok", "list", fillAll("OnlineCourseBean", items), "total", found.size());
    }

    private JsonObject onlineDetail(Req r) {
        JsonObject c = st.find(st.online("courses"), "id", r.s("id") != null ? r.s("id") : r.s("albumId"));
        if (c == null) {
            return fail(1110, "课程不存在");
        }
        JsonObject u = st.userByToken(r.auth);
        JsonObject course = onlineCourse(c, u);
        List<JsonObject> lessons = new ArrayList<>();
        JsonObject last = null;
        int lastIndex = 0;
        for (JsonObject l : Store.objects(c.getAsJsonArray("lessons"))) {
            JsonObject item = lessonItem(l, c, u, lessons.size());
            if (n(item, "watchPos") > 0) {
                last = item;
                lastIndex = lessons.size();
            }
            lessons.add(item);
        }
        JsonObject first = Store.objects(c.getAsJsonArray("lessons")).get(0);
        int duration = 0;
        for (JsonObject l : lessons) {
            duration += n(l, "duration");
        }
        JsonObject category = null;
        for (JsonObject top : st.online("categories")) {
            JsonObject child = st.find(Store.objects(top.getAsJsonArray("children")), "id", s(c, "cat"));
            category = child != null ? tab(child, 1, free(c), s(top, "id")) : category;
        }
        course.addProperty("subscribe", String.valueOf(u != null && boughtKey(u, c) != null));
        course.addProperty("shopId", s(c, "shop"));
        course.addProperty("productId", s(c, "id"));
        course.addProperty("productItemId", s(c, "id"));
        course.addProperty("details", s(c, "details"));
        course.addProperty("fileId", "f" + s(first, "id"));
        course.addProperty("filename", s(first, "name"));
        course.addProperty("videoImg", img("online" + s(c, "id")));
        course.addProperty("duration", duration);
        course.addProperty("trialType", n(first, "trial"));
        course.addProperty("freeType", s(first, "freeType"));
        course.addProperty("freeDuration", s(first, "freeDuration"));
        course.add("categories", json(Collections.singletonList(category)));
        course.add("lessons", json(lessons));
        course.addProperty("lastWatchLessonPos", lastIndex);
        st.counters.merge("click|" + s(c, "id"), 1, Integer::sum);
        return obj("status", 200, "msg", "ok", "course", fill("OnlineCourseDetailBean", course), "shop", shopItem(shop(c)),
                "lastWatchLesson", last == null ? new JsonPrimitive("") : fill("OnlineCatalogBean", last));
    }

    private JsonObject shopItem(JsonObject shop) {
        int courses = 0, sold = 0;
        for (JsonObject c : st.where(st.online("courses"), "shop", s(shop, "id"))) {
            courses++;
            sold += n(onlineCourse(c, null), "saleNum");
        }
        return fill("OnlineShopBean", obj("id", s(shop, "id"), "name", s(shop, "name"), "logo", img("shop" + s(shop, "id")), "desc", s(shop, "desc"),
                "courseNum", courses, "saleNum", sold, "createTime", s(shop, "created")));
    }

    private JsonObject relatedCourses(Req r) {
        JsonObject c = st.find(st.online("courses"), "id", r.s("id"));
        if (c == null) {
            return fail(1110, "课程不存在");
        }
        Req all = new Req();
        all.auth = r.auth;
        return courses(all, o -> o != c && (s(o, "shop").equals(s(c, "shop")) || s(o, "cat").substring(0, 2).equals(s(c, "cat").substring(0, 2))), 2);
    }

    /** A free course is subscribed at once; a paid one gets an unpaid order (or its open one back). */
    private JsonObject submitOnlineOrder(Req r) {
        JsonObject u = st.userByToken(r.auth);
        JsonObject c = st.find(st.online("courses"), "id", r.s("id"));
        if (u == null) {
            return notLoggedIn();
        }
        if (c == null) {
            return fail(1110, "课程不存在");
        }
        if (boughtKey(u, c) != null) {
            return fail(1111, "您已购买过该课程");
        }
        if (r.s("studentPhone") != null && !phoneValid(r.s("studentPhone"))) {
            return fail(1001, "请输入正确的手机号");
        }
        for (JsonObject o : onlineOrdersOf(u)) {
            if (s(o, "course").equals(s(c, "id")) && n(o, "status") == 0) {
                return obj("status", 200, "msg", "ok", "orderId", n(o, "id"));
            }
        }
        long now = System.currentTimeMillis();
        JsonObject o = obj("id", String.valueOf(900000 + st.next()), "user", s(u, "userid"), "course", s(c, "id"), "status", free(c) ? 3 : 0,
                "created", Store.date(now), "expires", Store.date(now + 30 * 60 * 1000), "paid", free(c) ? Store.date(now) : "",
                "phone", r.s("studentPhone") != null ? r.s("studentPhone") : s(u, "phone"));
        st.onlineOrders.add(o);
        return obj("status", 200, "msg", free(c) ? "报名成功" : "下单成功", "orderId", n(o, "id"));
    }

    /** WeChat app-pay fields for an open order. The order stays unpaid: nothing here can take a payment. */
    private JsonObject payOnlineOrder(Req r) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject o = st.find(onlineOrdersOf(u), "id", r.s("id"));
        if (o == null || n(o, "status") != 0) {
            return fail(1112, o == null ? "订单不存在" : "订单已关闭或已支付");
        }
        String nonce = Store.md5(String.valueOf(st.random.nextLong())).substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "prepay" + Store.md5(s(o, "id") + time).substring(0, 20);
        return obj("status", 200, "msg", "ok", "orderId", n(o, "id"), "paymentInfo", fill("OnlinePaymentInfoBean", obj("appId", "standin-app",
                "partnerId", "standin-partner", "prepayid", prepay, "timestamp", time, "nonceStr", nonce, "package", "Sign=WXPay",
                "signType", "MD5", "paySign", Store.md5(prepay + nonce + time).toUpperCase(), "h5_url", "")));
    }

    /** A lesson plays if the course is bought or the lesson is a free trial (trialType 2). */
    private JsonObject play(Req r, boolean audio) {
        JsonObject c = st.find(st.online("courses"), "id", r.s("albumId"));
        JsonObject l = c == null ? null : st.find(Store.objects(c.getAsJsonArray("lessons")), "id", r.s("lessonId"));
        if (l == null) {
            return fail(1113, "课时不存在");
        }
        JsonObject u = st.userByToken(r.auth);
        if (n(l, "trial") != 2 && (u == null || boughtKey(u, c) == null)) {
            return fail(1114, "购买课程后才能学习这一课");
        }
        String url = "@/files/media/" + s(l, "id") + ".wav";
        return audio ? obj("status", 200, "msg", "ok", "playList", fill("OnlineAudioUrlBean", obj("origin", url, "hd", url, "sd", url)))
                : obj("status", 200, "msg", "ok", "info", fill("OnlineVideoUrlBean", obj("appId", "1000000", "fileId", "f" + s(l, "id"),
                "sign", Store.md5("f" + s(l, "id") + "#" + (u == null ? "" : s(u, "userid"))))));
    }

    private JsonObject saveWatch(Req r) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject c = st.find(st.online("courses"), "id", r.s("courseId"));
        if (c == null || st.find(Store.objects(c.getAsJsonArray("lessons")), "id", r.s("lessonId")) == null || r.i("pos") == null) {
            return fail(1113, "课时不存在");
        }
        st.watchPos.put(s(u, "userid") + "|" + r.s("lessonId"), Math.max(0, r.i("pos")));
        return ok("");
    }

    private JsonObject shopDetail(Req r) {
        JsonObject shop = st.find(st.online("shops"), "id", r.s("id"));
        if (shop == null) {
            return fail(1115, "机构不存在");
        }
        return obj("status", 200, "msg", "ok", "shop", shopItem(shop), "banners", fillAll("OnlineBannerBean", onlineBanners(s(shop, "id"))));
    }

    private JsonObject purchased(Req r) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : onlineOrdersOf(u)) {
            if (n(o, "status") == 3) {
                out.add(onlineCourse(st.find(st.online("courses"), "id", s(o, "course")), u));
            }
        }
        return list(fillAll("OnlineCourseBean", out));
    }

    private JsonObject onlineOrders(Req r) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> all = onlineOrdersOf(u);
        int start = r.i("start") == null ? 0 : Math.max(0, r.i("start"));
        int limit = r.i("limit") == null ? all.size() : r.i("limit");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, limit)))) {
            JsonObject c = st.find(st.online("courses"), "id", s(o, "course"));
            JsonObject shop = shop(c);
            int status = n(o, "status");
            out.add(obj("id", s(o, "id"), "no", "NO" + s(o, "id"), "status", status, "statusText", status == 0 ? "待支付" : status == 3 ? "已完成" : "已关闭",
                    "createTime", s(o, "created"), "expiresTime", s(o, "expires").isEmpty() ? s(o, "created") : s(o, "expires"), "payTime", s(o, "paid"),
                    "closeTime", status == -1 ? s(o, "expires") : "", "discountAmount", String.valueOf(d(c, "price") - d(c, "discount")),
                    "originalShopId", s(shop, "id"), "originalShopName", s(shop, "name"), "originalShopLogo", img("shop" + s(shop, "id")), "deleted", false,
                    "items", json(Collections.singletonList(obj("id", s(o, "id") + "-1", "entityId", s(c, "id"), "entityType", n(c, "type"),
                            "productItemName", s(c, "name"), "productItemImg", img("online" + s(c, "id")), "totalFee", d(c, "discount"), "price", d(c, "price"))))));
        }
        return obj("status", 200, "msg", "ok", "list", fillAll("OnlineOrdersBean", out), "total", all.size());
    }

    /** Cancel closes an unpaid order; delete removes a closed one. */
    private JsonObject changeOnlineOrder(Req r, boolean delete) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject o = st.find(onlineOrdersOf(u), "id", r.s("id"));
        if (o == null || n(o, "status") != (delete ? -1 : 0)) {
            return fail(1112, o == null ? "订单不存在" : delete ? "只能删除已关闭的订单" : "只能取消待支付的订单");
        }
        if (delete) {
            o.addProperty("deleted", true);
        } else {
            o.addProperty("status", -1);
            o.addProperty("expires", Store.now());
        }
        return ok(new JsonArray(), delete ? "订单已删除" : "订单已取消");
    }

    /** command "1" collects the online course, anything else removes it (the same favourites as AddCollect). */
    private JsonObject collectOnline(Req r) {
        JsonObject u = st.userByToken(r.auth);
        if (u == null) {
            return notLoggedIn();
        }
        if (st.find(st.online("courses"), "id", r.s("id")) == null) {
            return fail(1110, "课程不存在");
        }
        JsonObject found = findCollect(u, "service", r.s("id"), "zxke");
        if ("1".equals(r.s("command")) && found == null) {
            JsonObject f = obj("uniqueCode", Store.md5("collect#" + st.next()).substring(0, 16), "user", s(u, "userid"), "type", "service",
                    "itemid", r.s("id"), "createTime", Store.now());
            for (Map.Entry<String, JsonElement> e : collectTarget("service", r.s("id"), "zxke").entrySet()) {
                f.add(e.getKey(), e.getValue());
            }
            st.collects.add(0, f);
        } else if (!"1".equals(r.s("command")) && found != null) {
            st.collects.remove(found);
        }
        return ok("", "1".equals(r.s("command")) ? "收藏成功" : "已取消收藏");
    }
}
