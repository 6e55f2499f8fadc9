/*
 * Rebuilds JSON answers so that each carries exactly the fields listed for its bean in BEANS, in
 * that order; fields not listed are dropped. The static block splits each spec line at spaces and
 * each field word at its first colon. fill takes a name that must be a key of FIELDS and skips a
 * nullable field only when the source lacks it. value recurses through "[" prefixes and nested
 * bean names, turning absent or ill-typed data into "", 0, false, an empty array or an empty
 * object. For example, "3.6" with type i gives 4, and a JSON object with type s gives its JSON
 * text.
 */
package com.ralnebex.student.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON shapes of the app's response beans (src/main/java/com/ralnebex/student/mvp), so that
 * every answer fills every field of its bean with a value of the right type: the app's Gson leaves
 * a missing field null even where Kotlin declares it non-null. Types: s string, i integer, f
 * decimal, b boolean, a any JSON, a bean name, [X a list of X; a trailing ? marks a nullable field,
 * which is left out unless the source has it.
 */
final class Shapes {
    private static final String[] BEANS = {
            "ActiveItem icon:Icon title:s type:s",
            "Activitybanner image:s title:s",
            "Activityinfo id:s comid:s activitycode:s activityname:s activitytitle:s activitystate:i "
                    + "activitybanner:[Activitybanner discount:s begintime:s endtime:s activityremark:s originalprice:s "
                    + "saleprice:s hotquantity:s dealquantity:s onlinepay:b",
            "Activitylabel label:s",
            "AdBean cityStr:s city:[s isAllCity:s startDateTime:s endDateTime:s pathAndroid:s pathLocalAndroid:s "
                    + "videoCoverImg:s uri:s duration:s isFullScreen:s fileType:s l:s uriTitle:s isNativeUri:s comename:s",
            "AdData advert:[AdBean logo:Logo",
            "Attribute edt:s id:i main_title:s sdt:s title:s typecode:s typename:s",
            "BaiduResponse destination:Destination origin:Origin routes:[Route",
            "Banner bannerimage:s bannersort:i bannertitle:s createtime:s id:i linkurl:s",
            "BannerBean BannerImage:s BannerUrl:s GradientEnd:s GradientStart:s",
            "BannerBean2 comename:s isNativeUri:b path:s uri:s uriTitle:s adjustmentType:i toutiaoNewsId:s",
            "BannerData Android:[BannerBean2",
            "CityBean code:s ename:s hot:s id:i name:s xu:i pinyin:s letters:s parent_id:s? isCheck:b",
            "ClassBean child:[ClassChild code:s hotitem:[ClassHotitem name:s isCheck:b",
            "ClassChild child:[ClassHotitem name:s",
            "ClassHotitem hotImg:s img:s name:s url:s",
            "ClassParaBean code:s ename:s id:i jb:i name:s shortname:s stylename:s xu:i classtag:b isSelect:b",
            "ClassesBean code:s default_sort:i ename:s groupclassname:s hot:s id:i isshow:s isshow2:s isshow3:s "
                    + "level:i name:s seasonhot:s shortname:s stylename:s xu:i isSelect:b child:[ClassesBean location:b",
            "CollectBean uniqueCode:s userid:s cityename:s comename:s type:s itemid:i createTime:s isonline:s "
                    + "demo:s visitComBean:VisitComHisBean? visitCourseHisBean:VisitCourseHisBean? "
                    + "visitContentHisBean:VisitContentHisBean? inValid:b",
            "CollectResult collectstatus:b extra:s? msg:s? status:b",
            "ComAcBean activitycode:s activityname:s activityremark:s activitytypename:s banner:[Banner "
                    + "beginTime:s comid:i cominfo:Cominfo content:s createtime:s discount:s endtime:s saleprice:s "
                    + "originalprice:s hotquantity:i dealquantity:i backgroundmusic:s id:i isdetail:i product:[a "
                    + "products:[Product onlinepay:b",
            "ComAcListBean activitycode:s activityname:s activityremark:s activitytypename:s activityversion:i "
                    + "begintime:s comid:i cominfo:Cominfo createtime:s discount:s saleprice:s originalprice:s "
                    + "finaldealquantity:s endtime:s id:i isdetail:i banner:[Banner products:[Product "
                    + "activitylabel:[Activitylabel",
            "ComActCountResult number:i",
            "ComClassCourseBean call400:s callcode:s callnickname:s citycode:s cityename:s cityname:s class_bh:s "
                    + "class_mc:s classname:s classtype:s comid:i companyename:s companyname:s companynick:s coursemode:[a "
                    + "description:s dt:s fitpeople:s id:i img:s imgt1:s imgt2:s minlength:f pre_price:s price:s "
                    + "productrecommend:i productrecommendweight:i service_num_cj:i service_num_dd:i service_num_gz:i "
                    + "service_num_pj:i serviceid:i servicename:s simpledesc:s time_bh:s time_mc:s timespan:s u_url:s "
                    + "yh_description:s",
            "ComComment data:[ComCommentListBean maxpage:s rec:s",
            "ComCommentListBean cityename:s comename:s company_id:i company_mc:s content:s dt_baoming:s dt_pj:s "
                    + "explain:[CommentExplainBean giftid:i giftvalue:f giftvalue1:f id:i images:[CommentImage "
                    + "videos:[CommentVideoBean insert_type:s insert_type_mc:s is_jingping:i jieshi:s labels:[CommentLabel "
                    + "nickname:s ordercode:s photo:s pingjb:i point_name:s service_id:i service_mc:s service_price:s "
                    + "service_price1:s service_price_show:s sign:s star:f star1:f star2:f star3:f star4:f tel:s url:s "
                    + "user_name:s userinfo_id:i weight:i zjcontent:s",
            "ComCourseBean id:i",
            "ComCourseDetailBean CityUrlF:s activitycount:i banner:[a banxing_mc:s bright:[ProductBright "
                    + "cityename:s cityid:s cityname:s class_bh:s class_mc:s class_name:s company_id:i cp_ename:s cp_name:s "
                    + "demo:s description:s dt:s enddate:s endedit:s fitpeople:s fitpeoplenew:[ProductFitPeople flag:i id:i "
                    + "img:s imgt1:s imgt2:s isshow:i pre_price:s price:s productpoints:[Productpoint productrecommend:i "
                    + "productrecommendweight:i progroupid:i school_wd:s service_id:i service_name:s service_num_cj:i "
                    + "service_num_dd:i service_num_gz:i service_num_pj:i service_product_tab_weight:i simpledesc:s "
                    + "timeOut:i time_bh:s time_mc:s timespan:s video:[VideoBean xu:i yh_description:s class_objective:s "
                    + "class_base:s timetable_html:s",
            "ComCourseListBean isHeader:b progroupname:s progroupcount:i progroupid:i activitycount:i "
                    + "banxing_mc:s class_bh:s class_mc:s class_name:s company_id:i description:s fitpeople:s id:i img:s "
                    + "imgt1:s imgt2:s pre_price:s price:s productrecommend:i productrecommendweight:i school_wd:s "
                    + "service_id:i service_num_cj:i service_num_dd:i service_num_gz:i service_num_pj:i "
                    + "service_product_tab_weight:i simpledesc:s time_bh:s time_mc:s timespan:s xu:i yh_description:s "
                    + "isSelect:b",
            "ComDetailBean attribute:[Attribute banner:[Banner call400:s callcode:s callnickname:s citycode:s "
                    + "cityename:s cityname:s comlinkname:s comlinktel:s comname:s comtype:i comvipurl:s comvipurl_m:s "
                    + "createtime:s ename:s id:i label:a videoschool:[VideoSchool videoschoolgroup:[VideoGroup maintitle:s "
                    + "masterimage:[Masterimage name:s nickname:s num_cj:i num_dd:i num_gz:i num_kc:i num_km:i num_pj:i "
                    + "num_xq:i picurl:s smallpicurl:s star:s star1:i star2:i star3:i star4:i star_desc:s "
                    + "star_group:[StarGroup sub1:s sub2:s tj:s verify:s video:[VideoBean vrurl:s comDetail:s",
            "ComFinalPriceBean code:s name:s maxprice:f minprice:f avgprice:f",
            "ComIntroductionBean content:[IntroductionContent description:s",
            "ComKnowledgeClassBean id:i classcode:s paramcode:s createtime:s classname:s paramname:s",
            "ComKnowledgeDetailBean id:s comid:s title:s content:s author:s source:s publishtime:s createtime:s "
                    + "cominfo:ComKnowledgeInfo knowledgecount:i knowledgefiles:[ComKnowledgeFileBean "
                    + "knowledgeclass:[ComKnowledgeClassBean",
            "ComKnowledgeFileBean id:s filename:s filepath:s",
            "ComKnowledgeInfo name:s ename:s cityid:s cityename:s",
            "ComKnowledgeListBean author:s comid:i cominfo:Cominfo createtime:s id:i knowledgecount:i "
                    + "knowledgefiles:[ComKnowledgeFileBean publishtime:s source:s title:s",
            "ComListBean activeItems:s callcode:s courseItems:[CourseItem describe:s ename:s id:i labelItems:a "
                    + "logo:s minlength:f name:s num_cj:i num_dd:i num_gz:i num_kc:i num_km:i num_pj:i num_xq:i "
                    + "photoItems:[PhotoItem score:s shortname:s",
            "ComListBean2 activeItems:[ActiveItem callcode:s comattribute:[a company_cover:CompanyCover "
                    + "courseItems:s describe:s ename:s id:i labelItems:a name:s nearestSchool:[NearestSchool "
                    + "have_video_school:b num_cj:i num_dd:i num_gz:i num_kc:i num_km:i num_pj:i num_xq:i rankItem:RankItem "
                    + "score:s shortname:s firstLetter:s hotLetter:s hotLetterFirst:b",
            "ComNewsDetailBean id:i comid:i title:s content:s introduction:s articleimage:s publishtime:s "
                    + "createtime:s author:s source:s cominfo:ComNewsDetailComInfoBean",
            "ComNewsDetailComInfoBean name:s ename:s cityid:s cityename:s",
            "ComNewsListBean articleimage:s author:s comid:i cominfo:Cominfo createtime:s id:i introduction:s "
                    + "publishtime:s source:s title:s",
            "ComRecommendBean id:s code:s name:s ename:s shortname:s jb:s xu:s stylename:s weight:s "
                    + "productcount:s",
            "ComSchoolListBean areacode:s areaename:s areaname:s id:i map_x:f map_y:f minlength:f pointaddress:s "
                    + "pointname:s xu:i isSelect:b",
            "ComTeacherDetailBean comid:i content:s createtime:s education:[TeacherDetailEducation "
                    + "honor:[TeacherDetailHonor id:i label:[TeacherDetailLabel name:s nationality:s photo:s "
                    + "products:[ComCourseListBean qualification:[TeacherDetailQuality sex:i sort:i "
                    + "teacherclass:[Teacherclas video:[TeacherDetailVideo workhistory:[TeacherDetailWorkHis "
                    + "workstartyear:s",
            "ComTeacherListBean content:s createtime:s id:i label:[TeacherLabel name:s nationality:s photo:s "
                    + "products:[a sex:i sort:i teacherclass:[Teacherclas workstartyear:s",
            "ComTruePrice data:[ComTruePriceListBean maxpage:s rec:s",
            "ComTruePriceListBean cityename:s comename:s company_id:i company_mc:s dt_baoming:s id:i "
                    + "lesson_info:s point_name:s service_id:i service_mc:s service_price:s service_price1:s tel:s "
                    + "user_name:s photo:s",
            "Comattribute typecode:s typename:s title:s maintitle:s composition:i",
            "Cominfo cityename:s cityid:s ename:s name:s",
            "CommentExplainBean id:s content:s",
            "CommentImage imgtitle:s imgurl:s videourl:s videoduration:s videodurationformat:s videosize:s",
            "CommentInfoBean id:s processstate:s processstatename:s dt:s",
            "CommentLabel code:s? name:s count:i weight:i tabSelected:b",
            "CommentVideoBean videourl:s snapshoturl:s videoduration:s videodurationformat:s videosize:s",
            "CompanyCover coversort:i covertype:s durationformat:s id:i imageurl:s mediaduration:f mediasize:i "
                    + "mediatitle:s mediaurl:s snapshoturl:s",
            "CompanyFeature id:s labelcode:s labelname:s createtime:s",
            "CompanyInfoBean titleList:[s addFlag:b comId:i comename:s comCityEname:s imageUrl:s comName:s "
                    + "kbValue:s tuitionInterval:s promotions:s highlights:s feature:[CompanyFeature teacherCount:s "
                    + "schoolCount:s schoolPoint:s pjCount:s realTuition:s favoritesCount:s advisoryCount:s accessCount:s "
                    + "fixedCompany:b schoolLocList:[ComSchoolListBean",
            "ContentBean id:s hasread:b isexpire:b expires:s",
            "CourseData data:[CourseItem1 maxpage:s rec:s",
            "CourseItem activitycount:i banxing_mc:s class_bh:s class_mc:s class_name:s company_id:i "
                    + "description:s fitpeople:s id:i img:s imgt1:s imgt2:s pre_price:f price:f productrecommend:i "
                    + "productrecommendweight:i progroupid:i progroupname:s school_wd:s service_id:i service_num_cj:i "
                    + "service_num_dd:i service_num_gz:i service_num_pj:i service_product_tab_weight:i simpledesc:s "
                    + "time_bh:s time_mc:s timespan:s xu:i yh_description:s",
            "CourseItem1 call400:s callcode:s callnickname:s citycode:s cityename:s cityname:s class_bh:s "
                    + "class_mc:s classname:s classtype:s comid:i companyename:s companyname:s companynick:s comtype:i "
                    + "coursemode:[a description:s dt:s fitpeople:s id:i img:s imgt1:s imgt2:s minlength:f pre_price:s "
                    + "price:s productrecommend:i productrecommendweight:i service_num_cj:i service_num_dd:i "
                    + "service_num_gz:i service_num_pj:i serviceid:i servicename:s simpledesc:s time_bh:s time_mc:s "
                    + "timespan:s u_url:s yh_description:s subject_name:s xq_num:i",
            "DKBean DKIcon:s DKParam:s DKTitle:s DKType:i",
            "Destination lat:f lng:f",
            "EduClassItem EduClassItemIcon:s EduClassItemParam:s EduClassItemTitle:s",
            "FeatureBean bh:s comcount:i emc:s id:i jb:i mc:s xu:i isSelect:b",
            "FreeCourse courseid:s",
            "HeadlineBean audit_time:s column_id:s column_name:s column_sub_id:s column_sub_name:s id:s "
                    + "label_id:s n_thumb:[s title:s",
            "HeadlineBean2 columnid:s columnname:s commentcount:s content:s copyfrom:s id:s readcount:s "
                    + "releasetime:s subcolumnid:s subcolumnname:s subtitle:s thumb:s title:s",
            "HeadlineData data:[HeadlineBean pages:i rec:i",
            "Icon bgcolor:s color:s text:s",
            "ImgResponse original:s",
            "InterestBean code:s ename:s name:s isSelect:b id:i groupclassname:s hot:s isshow:s isshow2:s "
                    + "isshow3:s level:i seasonhot:f shortname:s stylename:s xu:i location:b",
            "IntroductionContent content:s flag:i id:i jj:s title:s typebh:s",
            "LabelBean code:s name:s",
            "LetterSearchBean comid:i? cityename:s? cityname:s? comename:s? comname:s? comnick:s? callcode:s? "
                    + "smallpicurl:s? picurl:s? maintitle:s? sub1:s? comtype:s? createtime:s? comstate:s? num_gz:i? "
                    + "num_pj:i? num_dd:i? num_cj:i? num_km:i? num_kc:i? num_xq:i? star1:i? star2:i? star3:i? star4:i? "
                    + "star:i? starvalue:s? comattribute:[Comattribute",
            "LinkrecordBean id:s guestphone:s sourcename:s second:s dt:s",
            "Logo img:s imgLocal:s height:s version:s width:s",
            "Masterimage createtime:s id:i linkurl:s masterimage:s mastersort:i mastertitle:s",
            "MyComCourtesyBean id:s comid:s supportfreelisten:b gift0:s gift1:s gift2:s gift3:s "
                    + "receivevaliddays:s createtime:s freelistencourse:[FreeCourse",
            "MyRightsBean rightName:s profiles:s num:s num_unit:s source:s validity_dt_from:s validity_dt_to:s "
                    + "introduce_html:s instructions_html:s comId:s comName:s? ename:s? comImage:s? weChat:s? weChatUrl:s?",
            "MyRightsCourtesyBean keyId:i id:s comId:s comName:s ename:s giftContent:s receivevalidTime:s "
                    + "createtime:s freelistencourse:s comImage:s isConfirm:b supportFreeListen:b gift1:s gift2:s gift3:s "
                    + "receiveValidDays:i outDateStatus:i",
            "NearestSchool areacode:s id:i map_x:f map_y:f minlength:f pointaddress:s pointname:s xu:i",
            "NewsBean add_time:s bs_id:s cont_id:s description:s id:s is_read:s title:s type:s u_id:s",
            "NewsBean2 content:s datetime:s id:i title:s",
            "NewsData data:[NewsBean pages:i rec:i",
            "OnlineAudioUrlBean origin:s hd:s sd:s",
            "OnlineBannerBean id:s name:s img:s type:i extra:s",
            "OnlineCatalogBean id:i albumId:s name:s no:s img:s? beginTime:s? type:i fileId:s? filename:s? url:s? "
                    + "videoImg:s? duration:i trialType:i freeType:s freeDuration:s? watchPos:i watchProgress:i",
            "OnlineCourseBean id:s albumId:s name:s sellingPoints:s img:s sale:b free:b price:s? discountPrice:s? "
                    + "couponLimit:s? activityType:s? activityPrice:s? saleNum:i playNum:i clickNum:i beginTime:s? type:i "
                    + "lessonNum:i watchPos:i watchProgress:i subscribe:b? star:b?",
            "OnlineCourseDetailBean id:s albumId:s name:s sellingPoints:s img:s sale:b free:b price:s? "
                    + "discountPrice:s? couponLimit:s? activityType:s? activityPrice:s? saleNum:i playNum:i clickNum:i "
                    + "beginTime:s? type:i lessonNum:i watchPos:i watchProgress:i subscribe:s? star:b? shopId:s? "
                    + "productId:s? productItemId:s? details:s? fileId:s? filename:s? fileSize:i videoImg:s? duration:i "
                    + "trialType:i freeType:s? freeDuration:s? categories:[OnlineMainTabBean? lessons:[OnlineCatalogBean? "
                    + "lastWatchLessonPos:i",
            "OnlineMainTabBean page:s? start:s? limit:s? id:s no:i img:s? name:s? pid:s? parent:s? type:s? "
                    + "desc:s? num:i hasSemester:b hasFreeSemester:b originId:i shopId:i createTime:s? updateTime:s? "
                    + "children:[OnlineMainTabBean? hasSelected:b",
            "OnlineOrderItemBean id:s entityId:s entityType:i productItemName:s productItemImg:s totalFee:f "
                    + "price:f",
            "OnlineOrdersBean id:s no:s discountAmount:s status:i payTime:s closeTime:s createTime:s "
                    + "expiresTime:s originalShopId:s originalShopName:s originalShopLogo:s deleted:b "
                    + "items:[OnlineOrderItemBean? statusText:s?",
            "OnlinePaymentInfoBean appId:s partnerId:s prepayid:s h5_url:s timestamp:s nonceStr:s package:s "
                    + "signType:s paySign:s",
            "OnlineShopBean id:s name:s logo:s? desc:s? courseNum:i saleNum:i createTime:s?",
            "OnlineVideoUrlBean appId:s fileId:s sign:s",
            "OptionsBean about_us:s android_url:s android_version:s check_version:s exchange_rate:s max_value:f "
                    + "min_value:f promotion_protocol:s regist_protocol:s verify_fee:s weapp_check_version:s",
            "OrderPayBean id:s payordercode:s payprice:s ispay:i paydatetime:s",
            "OrderRefundBean ordercode:s payordercode:s refundno:s refundprice:s refundreason:s refundremark:s "
                    + "applytime:s refundtime:s refundresult:s refundstate:i",
            "Origin lat:f lng:f",
            "PhotoImg id:i imageurl:s imagetitle:s groupname:s videourl:s createtime:s groupcode:s imagesort:i "
                    + "uniquecode:s",
            "PhotoItem imageurl:s",
            "PrivacyPolicyBean Version:s GuideURI:s UserAgreementURI:s PrivacyPolicyURI:s AboutUsURI:s "
                    + "ContactURI:s JoinURI:s DianPingURI:s SelectCourse:s",
            "Product productid:i productname:s seoname:s serviceid:i servicename:s",
            "ProductBright brightsort:i brighttext:s createtime:s id:i",
            "ProductFitPeople createtime:s fitext:s fitsort:i id:i",
            "Productpoint address:s areaid:s areaname:s id:i lat:f lng:f name:s shortaddress:s weight:i",
            "RankClassBean code:s name:s ename:s hot:s id:i isshow:s isshow2:s isshow3:s level:i seasonhot:i "
                    + "shortname:s stylename:s xu:i isSelect:b child:[RankClassBean",
            "RankData head_text:s head_text_popularity:s data:[RankListBean",
            "RankItem areaename:s areaname:s classename:s classname:s comid:i comname:s rank_title:s ranking:i "
                    + "rankingtype:i",
            "RankListBean class_code:s com_bq:s comename:s comname:s company_id:i evaluatesurname:s evaluate:s "
                    + "evaluatephoto:s evaluatetime:s id:i isold:i num_dd:i num_pj:i picurl:s pointname:s ranking:i "
                    + "rankingtype:i recommend:s region_code:s star:i update_dt:s com_xq:i score:s "
                    + "nearestSchool:[NearestSchool labelItems:a",
            "RankRegionBean code:s ename:s id:i level:i name:s shortname:s xu:i isSelect:b show_all:b "
                    + "child:[RankRegionBean",
            "RecommendBean EduClassItems:[EduClassItem EduClassParam:s EduClassTitle:s GradientEnd:s "
                    + "GradientStart:s",
            "RegionBean code:s ename:s id:i name:s shortname:s xu:i isSelect:b",
            "Route distance:i duration:i",
            "SilenceUserBean passport:s alias:s",
            "SpecialPosBean SubjectImage:s SubjectTip:s SubjectUrl:s",
            "StarGroup rec:i starnummax:s starnummin:s title:s",
            "StatisticBean advisernum:i commentnum:i companynum:i membernum:i productnum:i",
            "SubjectBean class_ename:s class_id:s class_name:s dt:s isSelect:b index:i location:b",
            "TeacherDetailEducation createtime:s educationcode:s educationname:s graduationyear:i id:i "
                    + "recommand:i schoolname:s special:s",
            "TeacherDetailHonor createtime:s gettime:s name:s recommand:i",
            "TeacherDetailLabel code:s createtime:s id:i name:s",
            "TeacherDetailQuality certificate:s",
            "TeacherDetailVideo mediaduration:f masterimage:s mediaurl:s snapshoturl:s",
            "TeacherDetailWorkHis workunit:s workposition:s",
            "TeacherLabel code:s id:i name:s",
            "Teacherclas code:s id:i jb:i name:s",
            "UserBean EvaluateCount:s OrderListCount:i ConsultAppointCount:i OrderCount:i RightsCount:i "
                    + "collectCount:i visitCount:i coordinate:s mailbox:s mobilephone:s nickname:s photo:s realname:s sex:s "
                    + "sign:s useraccount:s userid:s setpassword:b alias:s",
            "UserEvaluateBean cityename:s comename:s company_id:i company_img:s company_mc:s content:s "
                    + "dt_baoming:s dt_pj:s gifstatedemo:s giftstate:s giftstatecode:s giftvalue:f id:i photo:[CommentImage "
                    + "img:[CommentImage video:[CommentVideoBean insert_type_mc:s is_show:i jieshi:s label:[LabelBean "
                    + "pj_count:i pjcode:s point_name:s product_id:i product_img:s product_imgt1:s product_imgt2:s "
                    + "product_name:s is_jingping:i service_id:i service_mc:s service_price:f service_price_show:s shenhe:i "
                    + "star:i star1:i star2:i star3:i star4:i stepnumber:i tel:s url:s user_name:s zjcontent:s",
            "UserEvaluateData data:[UserEvaluateBean maxpage:s rec:s result:s time:s",
            "VerifyJiGugangBean passport:s alias:s",
            "VideoBean mediaurl:s snapshoturl:s createtime:s durationformat:s id:i mediaduration:f mediasize:i "
                    + "mediasort:i mediatitle:s mediatype:s mediatypename:s",
            "VideoGroup id:s grouptype:s groupname:s groupsort:s clickFlag:b",
            "VideoSchool id:s comid:s groupid:s worktitle:s workdesc:s pointid:s pointSchoolName:s workvideourl:s "
                    + "snapshoturl:s workvideoduration:s workvideodurationformat:s workvideosize:s settop:s offline:s "
                    + "worksort:s createtime:s workCompany:s",
            "VirtualGroupBean ChildList:[VirtualGroupBean classename:s classid:s classiid:i classname:s "
                    + "groupclassid:s id:i isshow:i jb:i paramename:s paramid:s paramiid:i paramname:s parentparamename:s "
                    + "parentparamid:s parentparamname:s sort:i isSelect:b",
            "WebIDBean userIdentity:s webId:s",
            "WechatPayFieldBean appId:s package:s paySign:s signType:s partnerId:s prepayId:s nonceStr:s "
                    + "timeStamp:s sign:s",
            "YzxjgBean IDRank:s call400:s callcode:s callnickname:s cityename:s companyename:s companyid:i "
                    + "companyname:s companypic:s productimg:s companystate:i productstate:i labelItems:a ordercode:s "
                    + "orderdt:s phone:s pointaddress:s pointid:i pointname:s price:f productid:i productname:s serviceid:i "
                    + "servicename:s star:s statename:s studentname:s payinfo:OrderPayBean? activityinfo:Activityinfo? "
                    + "refundinfo:[OrderRefundBean linkrecord:[LinkrecordBean commentinfo:[CommentInfoBean "
                    + "schoolList:[ComSchoolListBean curSchool:ComSchoolListBean minDistance:s drivingTime:s transitTime:s",
            "YzxjgData result:s time:s rec:i maxpage:s data:[YzxjgBean",
    };

    private static final Map<String, String[][]> FIELDS = new HashMap<>();

    static {
        for (String line : BEANS) {
            String[] words = line.split(" ");
            String[][] fields = new String[words.length - 1][];
            for (int i = 1; i < words.length; i++) {
                fields[i - 1] = words[i].split(":", 2);
            }
            FIELDS.put(words[0], fields);
        }
    }

    private Shapes() {
    }

    /** The bean filled from src: its own fields where src has them, a typed empty value elsewhere. */
    static JsonObject fill(String bean, JsonElement src) {
        JsonObject from = src != null && src.isJsonObject() ? src.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        for (String[] field : FIELDS.get(bean)) {
            String type = field[1];
            JsonElement v = from.get(field[0]);
            boolean absent = v == null || v.isJsonNull();
            if (type.endsWith("?")) {
                if (absent) {
                    continue;
                }
                type = type.substring(0, type.length() - 1);
            }
            JsonElement value = value(type, absent ? null : v);
            if (value != null) {
                out.add(field[0], value);
            }
        }
        return out;
    }

    static JsonArray fillAll(String bean, Iterable<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            out.add(fill(bean, item));
        }
        return out;
    }

    private static JsonElement value(String type, JsonElement v) {
        if (type.startsWith("[")) {
            JsonArray out = new JsonArray();
            if (v != null && v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) {
                    JsonElement item = value(type.substring(1), e == null || e.isJsonNull() ? null : e);
                    if (item != null) {
                        out.add(item);
                    }
                }
            }
            return out;
        }
        switch (type) {
            case "s":
                return new JsonPrimitive(v == null ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            case "i":
                return new JsonPrimitive(Math.round(number(v)));
            case "f":
                return new JsonPrimitive(number(v));
            case "b":
                return new JsonPrimitive(v != null && v.isJsonPrimitive()
                        && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : number(v) != 0 || "true".equals(v.getAsString())));
            case "a":
                return v == null ? new JsonArray() : v;
            default:
                return FIELDS.containsKey(type) ? fill(type, v) : v;
        }
    }

    private static double number(JsonElement v) {
        if (v == null || !v.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
