/*
 * Adapts a list of CompanyInfoBean to a comparison table in which each list element is one column
 * and the row count is fixed at ten. Column 0 is a label column: its header shows only a title,
 * and its cells show row titles taken from that element's title list. Every other column shows one
 * company's details, one row per field. Header controls and the per-row action text send taps to
 * the shared OnViewClickListener with the bean, the tapped view and an index. The tag on that view
 * identifies the action. Cell views are recycled through ViewHolder, so each bind resets
 * visibility, text, colour and listeners instead of relying on earlier state.
 */
package com.ralnebex.student.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.CompanyFeatureAdapter;
import com.ralnebex.student.listener.OnViewClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.CompanyInfoBean;

import java.util.List;

public class VHTableAdapter implements VHBaseAdapter {

    /**
     * getTableCellView's switch has cases for row indexes 0 to 9, matching this count.
     */
    private final int          RAW_COUNT  = 10;
    /**
     * The row action view gets one of these three tags just before the listener is notified. This
     * lets the listener tell the promotions (17), location (18) and reviews (19) actions apart.
     * The two tuition rows tag the view with R.id.tv_pk_real_money instead.
     */
    private final int          TAG_ACTIVE = 17;//点击活动标识
    private final int          TAG_LOCATION = 18;//点击位置标识
    private final int   TAG_APPRAISE=19;//点击评价标识
    /**
     * One element per column; element 0 also supplies the row titles for the fixed left column.
     */
    private List<CompanyInfoBean> dataList;
    private Context            context;
    /**
     * Receives every header-control and cell-action tap from this adapter.
     */
    private OnViewClickListener onViewClickListener;

    /**
     * Replaces the list that every later size, header and cell call reads. Nothing here asks the
     * table to redraw. A null list makes getContentColumn throw NullPointerException.
     */
    public void updateTabAdapter(List<CompanyInfoBean> newList){
        if(newList!=null && newList.size()>0){
            this.dataList=newList;
        }
        this.dataList=newList;
    }

    /**
     * Stores the list reference as given, so later changes to that same list are seen on the next
     * bind.
     */
    public VHTableAdapter(Context context,OnViewClickListener onViewClickListener,List<CompanyInfoBean> newList){
        this.context=context;
        this.dataList=newList;
        this.onViewClickListener=onViewClickListener;
    }

    /**
     * Counts the label column as well: one label element plus three companies gives 4 columns.
     */
    @Override
    public int getContentColumn() {
        return dataList.size();
    }

    @Override
    public View getTitleView(final int columnPosition, ViewGroup parent) {
        View view                 = LayoutInflater.from(context).inflate(R.layout.inflater_row1, null);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.ralative_company_title);
		LinearLayout fixedLayout=(LinearLayout) view.findViewById(R.id.lieanr_fixed);
		TextView tvTitle=(TextView)view.findViewById(R.id.tv_column_row1);
		ImageView imgFixed = (ImageView) view.findViewById(R.id.img_icon_fixed);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.img_pk_detail_icon);
		TextView tvCompanyName=(TextView) view.findViewById(R.id.tv_pk_detail_name);
		TextView tvKbValue=(TextView) view.findViewById(R.id.tv_pk_detail_value);
		Button btnCheckCom = (Button) view.findViewById(R.id.btn_check_company);
		TextView tvFixedCom=(TextView) view.findViewById(R.id.tv_company_fixed);
		TextView tvCompanyDelete=(TextView) view.findViewById(R.id.tv_company_delete);
		TextView tvAddCompany=(TextView) view.findViewById(R.id.tv_add_company);
		// The label column hides the company, pin and delete blocks and attaches no click
		// listeners.
		if (columnPosition==0) {
			titleLayout.setVisibility(View.GONE);
			fixedLayout.setVisibility(View.GONE);
			tvCompanyDelete.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
			final CompanyInfoBean comInfoBean = dataList.get(columnPosition);
			// getFixedCompany picks one of two matching sets of text, text colour, icon and
			// background, so all four always change together.
			if(comInfoBean.getFixedCompany()){
				tvFixedCom.setText("已钉住");
				tvFixedCom.setTextColor(context.getResources().getColor(R.color.blue_1a));
				imgFixed.setImageResource(R.mipmap.icon_fixed);
				fixedLayout.setBackground(context.getResources().getDrawable(R.drawable.rectangle_blue1a_solid_corner4_rightbottom));
			}else{
				tvFixedCom.setText("钉在左侧");
				tvFixedCom.setTextColor(context.getResources().getColor(R.color.gray_59));
				imgFixed.setImageResource(R.mipmap.icon_unfixed);
				fixedLayout.setBackground(context.getResources().getDrawable(R.drawable.rectangle_gray_solid_corner4_rightbottom));
			}
			// INVISIBLE hides the company block but keeps its space in the layout, unlike the GONE
			// used for the pin and delete blocks.
			if (comInfoBean.getAddFlag()) {
				titleLayout.setVisibility(View.INVISIBLE);
				tvAddCompany.setVisibility(View.VISIBLE);
				fixedLayout.setVisibility(View.GONE);
				tvCompanyDelete.setVisibility(View.GONE);
			} else {
				fixedLayout.setVisibility(View.VISIBLE);
				tvCompanyDelete.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				tvAddCompany.setVisibility(View.GONE);
				String imageURL = comInfoBean.getImageUrl();
				// A scheme-relative value beginning with // gets http: prefixed. Any value already
				// starting with http, including https, is left as it is. A null image URL would
				// throw here.
				if (!imageURL.startsWith("http")) {
					imageURL = "http:" + imageURL;
				}
				Glide.with(context).load(imageURL).into(imgIcon);
				tvCompanyName.setText(comInfoBean.getComName());
				tvKbValue.setText(comInfoBean.getKbValue());
			}
			// Each header control is tagged with its own layout id, so the listener can tell which
			// of the four was tapped.
			btnCheckCom.setTag(R.id.btn_check_company);
			tvFixedCom.setTag(R.id.tv_company_fixed);
			tvCompanyDelete.setTag(R.id.tv_company_delete);
			tvAddCompany.setTag(R.id.tv_add_company);
			// All four controls get listeners whatever the add flag. Hidden ones cannot receive
			// taps, so only the visible controls act.
			setOnColumnClick(comInfoBean,btnCheckCom, columnPosition);
			setOnColumnClick(comInfoBean,tvFixedCom, columnPosition);
			setOnColumnClick(comInfoBean,tvCompanyDelete, columnPosition);
			setOnColumnClick(comInfoBean,tvAddCompany, columnPosition);
		}
        return view;
    }

    /**初始化机构详情点击事件*/
    private void setOnColumnClick(final CompanyInfoBean companyInfoBean, final View view, final int columnPosition){
        switch (view.getId()){
            case R.id.btn_check_company:
            case R.id.tv_company_fixed:
            case R.id.tv_company_delete:
            case R.id.tv_add_company:
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onViewClickListener.onItemClick(companyInfoBean, view, columnPosition);
                    }
                });
                break;

        }
    }

    @Override
    public View getTableCellView(final int contentRow,final int  column, View view, ViewGroup parent) {
        final CompanyInfoBean companyInfoBean = dataList.get(column);
        final ViewHolder viewHolder;
        // A null convertView means no recycled view is available. A new cell is inflated and its
        // holder is cached in the tag for the next reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.inflater_row2, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind and shown again only in row 3, so a recycled feature cell does not
        // carry its list into other rows.
        viewHolder.rv_company_feature.setVisibility(View.GONE);
        if (column == 0) {//左侧一列固定，显示行标题
            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
            viewHolder.tv_pk_tab_title.setVisibility(View.VISIBLE);
            viewHolder.tv_pk_detail_money.setVisibility(View.GONE);
            // The title list must have at least ten entries, one per content row, or get throws.
            String title = companyInfoBean.getTitleList().get(contentRow);
            // indexOf > 0 requires a comma that is not the first character. For example, "Fee,per
            // term" shows "Fee" with "(per term)" beneath it. A title starting with a comma is
            // shown whole, and anything after a second comma is dropped.
            if (title.indexOf(",") > 0) {
                String[] titles = title.split(",");
                viewHolder.tv_pk_tab_title.setText(titles[0]);
                viewHolder.tv_pk_header_second.setText("(" + titles[1] + ")");
                viewHolder.tv_pk_header_second.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_pk_tab_title.setText(title);
                viewHolder.tv_pk_header_second.setVisibility(View.GONE);
            }
        }  else {
            viewHolder.tv_pk_tab_title.setVisibility(View.GONE);
            viewHolder.tv_pk_detail_money.setVisibility(View.VISIBLE);
            viewHolder.tv_pk_header_second.setVisibility(View.GONE);

            // An add placeholder column leaves every content cell blank.
            if (companyInfoBean.getAddFlag()) {
                viewHolder.tv_pk_detail_money.setVisibility(View.GONE);
                viewHolder.tv_pk_real_money.setVisibility(View.GONE);
            } else{
                viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                // Colour is reset here on every bind. The switch then fills the detail text
                // according to the row index.
                viewHolder.tv_pk_detail_money.setTextColor(context.getResources().getColor(R.color.gray_59));
                viewHolder.tv_pk_detail_money.setGravity(viewHolder.detailGravity);
                switch (contentRow){
                    case 0://学费
                        String tuitionInterval = companyInfoBean.getTuitionInterval();
                        // The exact string "0-0元" marks a missing range. It hides the action text
                        // so no tuition link is offered.
                        if(tuitionInterval.equals("0-0元")){
                            viewHolder.tv_pk_detail_money.setText("暂无学费区间");
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        }else{
                            viewHolder.tv_pk_detail_money.setText(tuitionInterval);//显示学费
                            viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                            viewHolder.tv_pk_real_money.setText("真实学费");
                        }
                        // The listener is replaced on each bind so it captures this bind's bean
                        // and row rather than those of a recycled view. It is set even when the
                        // action text is hidden.
                        viewHolder.tv_pk_real_money.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This uses the same tag as row 8, so the contentRow passed along
                                // is what separates the two tuition actions.
                                viewHolder.tv_pk_real_money.setTag(R.id.tv_pk_real_money);
                                onViewClickListener.onItemClick(companyInfoBean, viewHolder.tv_pk_real_money, contentRow);
                            }
                        });
                        break;
                    case 1://优惠
                        String promotions = companyInfoBean.getPromotions();
                        // promotions must be a decimal integer string, otherwise parseInt throws
                        // NumberFormatException. A value of "3" shows 3 followed by the activity
                        // suffix together with the details action.
                        if(Integer.parseInt(promotions)==0){
                            viewHolder.tv_pk_detail_money.setText("暂无优惠信息");
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        }else{
                            viewHolder.tv_pk_detail_money.setText(promotions+"个活动待参加");
                            viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                            viewHolder.tv_pk_real_money.setText("活动详情");
                        }
                        viewHolder.tv_pk_real_money.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.tv_pk_real_money.setTag(TAG_ACTIVE);
                                onViewClickListener.onItemClick(companyInfoBean, viewHolder.tv_pk_real_money, contentRow);
                            }
                        });
                        break;
                    case 2://课程亮点
                        viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        viewHolder.tv_pk_detail_money.setText(companyInfoBean.getHighlights());
                        // Gravity is set only in rows 2, 8 and 9. Other rows use the layout's
                        // gravity, restored on every bind.
                        viewHolder.tv_pk_detail_money.setGravity(Gravity.LEFT);
                        break;
                    case 3://机构特色
                        viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        viewHolder.tv_pk_detail_money.setVisibility(View.GONE);
                        viewHolder.rv_company_feature.setVisibility(View.VISIBLE);
                        // A new feature adapter is created and filled on every bind of this row,
                        // so a recycled view never keeps an earlier company's features.
                        CompanyFeatureAdapter companyFeatureAdapter = new CompanyFeatureAdapter(context);
                        viewHolder.rv_company_feature.setAdapter(companyFeatureAdapter);
                        companyFeatureAdapter.addMoreData(companyInfoBean.getFeature());
                        break;
                    case 4://师资
                        viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        String teacherCount = companyInfoBean.getTeacherCount();
                        // This is a string comparison, so only exactly "0" shows the dash. "2"
                        // shows 2 followed by the teacher suffix.
                        if(teacherCount.equals("0")){
                            viewHolder.tv_pk_detail_money.setText("-");
                        }else{
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                            viewHolder.tv_pk_detail_money.setText(teacherCount +"位");
                        }
                        break;
                    case 5://学校
                        viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        String schoolCount = companyInfoBean.getSchoolCount();
                        // As with teachers, only the exact string "0" counts as none.
                        if(schoolCount.equals("0")){
                            viewHolder.tv_pk_detail_money.setText("-");
                        }else{
                            viewHolder.tv_pk_detail_money.setText(schoolCount+"家");
                        }
                        break;
                    case 6://位置
                        if(companyInfoBean!=null){
                            // Shows the name of the first location only. An empty location list
                            // makes get(0) throw.
                            ComSchoolListBean comSchoolListBean =companyInfoBean.getSchoolLocList().get(0);
                            viewHolder.tv_pk_detail_money.setText(comSchoolListBean.getPointname());//显示位置
                            viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                            viewHolder.tv_pk_real_money.setText("具体位置");
                        }else{
                            viewHolder.tv_pk_detail_money.setVisibility(View.GONE);
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        }
                        viewHolder.tv_pk_real_money.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.tv_pk_real_money.setTag(TAG_LOCATION);
                                onViewClickListener.onItemClick(companyInfoBean, viewHolder.tv_pk_real_money, contentRow);
                            }
                        });
                        break;
                    case 7://评价
                        viewHolder.tv_pk_detail_money.setText(companyInfoBean.getPjCount());//显示评价
                        viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                        String pjCount = companyInfoBean.getPjCount();
                        // pjCount must parse as an integer. Zero hides the review action and shows
                        // the no-reviews text, and any other count shows the count with a suffix.
                        if(Integer.parseInt(pjCount)==0){
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                            viewHolder.tv_pk_detail_money.setText("暂无评价");
                        }else{
                            viewHolder.tv_pk_real_money.setText("评价详情");
                            viewHolder.tv_pk_detail_money.setText(pjCount+"条");//显示条数
                        }
                        viewHolder.tv_pk_real_money.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.tv_pk_real_money.setTag(TAG_APPRAISE);
                                onViewClickListener.onItemClick(companyInfoBean, viewHolder.tv_pk_real_money, contentRow);
                            }
                        });
                        break;
                    case 8://真实学费
                        // Row 8 centres its text without setting the action text visible before
                        // the branch, so the branch below decides visibility in both cases.
                        viewHolder.tv_pk_detail_money.setGravity(Gravity.CENTER);
                        String realTuition = companyInfoBean.getRealTuition();
                        // The exact string "0" marks missing real-tuition data and hides the
                        // action.
                        if(realTuition.equals("0")){
                            viewHolder.tv_pk_detail_money.setText("暂无学费信息");
                            viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        }else{
                            viewHolder.tv_pk_detail_money.setText(realTuition);//显示学费
                            viewHolder.tv_pk_real_money.setVisibility(View.VISIBLE);
                            viewHolder.tv_pk_real_money.setText("真实学费");
                        }
                        viewHolder.tv_pk_real_money.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.tv_pk_real_money.setTag(R.id.tv_pk_real_money);
                                onViewClickListener.onItemClick(companyInfoBean, viewHolder.tv_pk_real_money, contentRow);
                            }
                        });
                        break;
                    case 9://入门门槛
                        viewHolder.tv_pk_real_money.setVisibility(View.GONE);
                        viewHolder.tv_pk_detail_money.setGravity(Gravity.CENTER);
                        String accessCount = companyInfoBean.getAccessCount();
                        // accessCount must parse as an integer. Zero shows a dash, and any other
                        // value is shown unchanged.
                        if(Integer.parseInt(accessCount)==0){
                            viewHolder.tv_pk_detail_money.setText("-");
                        }else{
                            viewHolder.tv_pk_detail_money.setText(accessCount);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return view;
    }


    /**
     * Does nothing. Cell actions reach the caller through the per-view listeners set in
     * getTableCellView instead.
     */
    @Override
    public void OnClickContentRowItem(int rowPosition, View view) {
    }

    @Override
    public int getContentRows() {
        // Fixed at ten whatever the data list holds.
        return RAW_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // The position is a column index, so this returns that column's bean. Index 0 returns the
        // label element.
        return dataList.get(position);
    }
    /**
     * Caches the view lookups for one cell layout. It is stored in the cell view's tag so recycled
     * cells skip findViewById.
     */
    public  class ViewHolder {
        public final View	mView;
        public TextView	tv_pk_tab_title;
        public TextView	tv_pk_detail_money;
		public TextView tv_pk_real_money;
        public RecyclerView rv_company_feature;//机构特色
        public TextView	tv_pk_header_second;
        public int detailGravity;

        public ViewHolder(View view) {
            super();
            this.mView        	 = view;
            this.tv_pk_tab_title=(TextView) view.findViewById(R.id.tv_pk_tab_title);
            this.tv_pk_detail_money=(TextView)view.findViewById(R.id.tv_pk_detail_money);
            // Captured right after lookup, before any bind changes it, so it holds the layout's
            // own gravity that each bind restores.
            this.detailGravity=this.tv_pk_detail_money.getGravity();
            this.tv_pk_real_money=(TextView)view.findViewById(R.id.tv_pk_real_money);
            this.rv_company_feature=(RecyclerView)view.findViewById(R.id.rv_company_feature);
            this.tv_pk_header_second=(TextView)view.findViewById(R.id.tv_pk_header_second);
        }
        @Override
        public String toString() {
            // Appends a pair of quote marks to the default Object description.
            return super.toString() + " ''";
        }
    }

}
