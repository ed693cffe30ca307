/*
 * Builds ShokenListTemplate objects from SAX parse events, appending one to the caller's list for
 * each KODSHOKEN element and filling it with the list items and input parts found under
 * SCSHOK_CONTENT and shokparts. Every value is read from attributes, and character content is
 * ignored. Nesting is tracked with counters and flags that startElement raises and endElement
 * lowers. The m_curr_* fields hold whichever object the next child tag should modify, so start and
 * end events must arrive balanced and in document order. New parts are routed through
 * Add_part_data_to_curr_PartParent, which places them in the open calc part or else in the
 * outermost list item.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Shoken.CalcPartData;
import com.jalvaza.androidDrs.Shoken.CheckBoxGroupPartData;
import com.jalvaza.androidDrs.Shoken.DatePartData;
import com.jalvaza.androidDrs.Shoken.EditBoxPartData;
import com.jalvaza.androidDrs.Shoken.FixedTextPartData;
import com.jalvaza.androidDrs.Shoken.ListItemData;
import com.jalvaza.androidDrs.Shoken.ListPartData;
import com.jalvaza.androidDrs.Shoken.NewLineXmlControl;
import com.jalvaza.androidDrs.Shoken.RadioButtonGroupPartData;
import com.jalvaza.androidDrs.Shoken.ShokenListTemplate;
import com.jalvaza.androidDrs.Shoken.ShokenPartData;
import com.jalvaza.androidDrs.Shoken.UserInputTextData;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps all parse state in fields, so one instance handles one parse at a time. Nothing resets
 * that state between documents except balanced end tags bringing the counters back to zero.
 */
public class ShokenListTemplateXmlHandler extends DefaultHandler {

    /**
     * This is the caller's list. Each KODSHOKEN appends a new template to it as soon as its start
     * tag is seen, before any of its children are read.
     */
    private List<ShokenListTemplate> m_list_shoken_lt;

    /**
     * Template being filled. It is null outside a KODSHOKEN, which is why the NAME, TEMPNAME and
     * op handling check it before writing.
     */
    private ShokenListTemplate m_curr_lt;

    /**
     * Edit box opened by the current edpt. Its fx, ed and ce children write into it, and it is
     * cleared when the edpt ends.
     */
    private EditBoxPartData m_curr_editBoxInfo;
    private CheckBoxGroupPartData m_curr_checkBoxGroupPartData;
    /**
     * Open slpt part. Its sl child supplies the caption, part name and list options.
     */
    private ListPartData m_curr_listPartData;
    /**
     * Item created by the outermost op. It stays set through nested ops and is cleared only when
     * the op depth returns to zero.
     */
    private ListItemData m_curr_listItemData;
    private DatePartData m_curr_datePartData;
    /**
     * Checkbox created by the current cb inside the open cbpt. The ks and sn tags under that cb
     * write to this object.
     */
    private CheckBoxGroupPartData.CheckBoxData m_curr_checkBoxData;
    private RadioButtonGroupPartData m_curr_radioButtonGroupPartData;
    /**
     * Radio button created by the current rd inside the open rdpt. The ks and sn tags under that
     * rd write to this object.
     */
    private RadioButtonGroupPartData.RadioButtonData m_curr_radioButtonData;
    /**
     * Open clpt. While it is non-null, every new part goes into it ahead of the list item, and
     * each ce element checks its box name against this part's parameters and LHS.
     */
    private CalcPartData m_curr_calcPartData;

    /**
     * True between the KODSHOKEN start and end tags. No other tag is looked at outside it.
     */
    private boolean in_KODSHOKEN = false;
    private boolean in_NAME = false;
    private boolean in_TEMPNAME = false;

    /**
     * A counter rather than a flag, so nested SCSHOK_CONTENT elements keep the content branch
     * active until the outermost one closes.
     */
    private int in_SCSHOK_CONTENT_count = 0;
    private boolean in_shokparts = false;
    /**
     * Depth of op nesting. Only depth 1 creates a list item and lets parts be added to it.
     */
    private int in_op_count = 0;
    private int in_op_ks_count = 0;
    /**
     * Each *_count here is the nesting depth of its element. A value above zero routes later child
     * tags into that element's branch in startElement.
     */
    private int in_fxpt_count = 0;
    private int in_fxpt_fx_count = 0;
    private int in_edpt_count = 0;
    private int in_edpt_fx_count = 0;
    private int in_edpt_ed_count = 0;
    private int in_edpt_ce_count = 0;
    private int in_cbpt_count = 0;
    private int in_cbpt_cb_count = 0;
    private int in_cbpt_cb_ks_count = 0;
    private int in_cbpt_cb_ks_sn_count = 0;
    private int in_rdpt_count = 0;
    private int in_rdpt_rd_count = 0;
    private int in_rdpt_rd_ks_count = 0;
    private int in_rdpt_rd_ks_sn_count = 0;
    private int in_slpt_count = 0;
    private int in_slpt_sl_count = 0;
    private int in_dtpt_count = 0;
    private int in_dtpt_dr_count = 0;
    private int in_clpt_count = 0;
    private int in_clpt_cl_count = 0;
    private int in_text_count = 0;
    private int in_brpt_count = 0;

    /**
     * Stores a reference to the caller's list, so templates appear in it while parsing proceeds
     * and GetListOfShokenListTemplate hands back that same list.
     */
    public ShokenListTemplateXmlHandler(List<ShokenListTemplate> list_data) {
        this.m_list_shoken_lt = list_data;
    }

    /**
     * No setup is done here; the field initializers provide the starting state.
     */
    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endDocument() throws SAXException {
    }

    /**
     * Each start tag runs through a fixed chain of branches, and the first matching name or
     * open-element counter wins. A tag tested earlier in the chain is handled even inside a part
     * tested later, while tags tested after an open part's counter branch are never reached.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {


        // Each KODSHOKEN starts a fresh template, which is added to the list immediately so later
        // tags fill an object the caller already holds.
        if (localName.equals("KODSHOKEN")) {
            in_KODSHOKEN = true;
            m_curr_lt = new ShokenListTemplate();
            this.m_list_shoken_lt.add(m_curr_lt);
        } else if (in_KODSHOKEN) {
            // NAME and TEMPNAME are tested before the content branches, so they are honoured at
            // any depth inside the KODSHOKEN. In both cases the value comes from the s attribute.
            if (localName.equals("NAME")) {
                if (m_curr_lt != null) {
                    String group_name = GetAttrValue(attributes, "s");
                    m_curr_lt.SetGroupName(group_name);
                }
            } else if (localName.equals("TEMPNAME")) {
                if (m_curr_lt != null) {
                    String template_name = GetAttrValue(attributes, "s");
                    m_curr_lt.SetTemplateName(template_name);
                }
            } else if (localName.equals("SCSHOK_CONTENT")) {
                in_SCSHOK_CONTENT_count++;
            } else if (in_SCSHOK_CONTENT_count > 0) {
                // Part tags are only read between the shokparts start and end tags.
                if (localName.equals("shokparts")) {
                    in_shokparts = true;
                } else if (in_shokparts) {
                    if (localName.equals("op")) {
                        in_op_count++;
                        // Nested op elements only deepen the count; only the outermost op creates
                        // a ListItemData. For example, ss="1" and st="0" give is_show true,
                        // selected false and an initial value of false.
                        if (Is_op_count_equal_1()) {
                            String dp = GetAttrValue(attributes, "dp");
                            String ss = GetAttrValue(attributes, "ss");
                            String st = GetAttrValue(attributes, "st");

                            int show_tag = UI_Global.TryParseStringToInt(ss);
                            // Only the exact string "1" selects the item; a missing or different
                            // value gives false.
                            boolean selected = (st != null && st.equals("1")) ? true : false;
                            boolean is_show = (show_tag == 1) ? true : false;

                            m_curr_listItemData = new ListItemData();
                            m_curr_listItemData.SetItemName(dp);
                            m_curr_listItemData.SetIsShowSelected(is_show);
                            m_curr_listItemData.SetSelected(selected);
                            m_curr_listItemData.SetInitialValue(selected);
                            // The item is attached to the template before its child parts are
                            // read, and later parts are appended to this same item object.
                            if (m_curr_lt!= null) {
                                m_curr_lt.AddListItemData(m_curr_listItemData);
                            }
                        }
                    } else if (in_op_count > 0) {
                        // The cbpt and rdpt guard leaves ks tags inside check or radio groups to
                        // those branches. Only a ks outside any group marks the list item itself.
                        if (localName.equals("ks") && in_cbpt_count == 0 && in_rdpt_count == 0) {
                            in_op_ks_count++;
                            if (m_curr_listItemData != null)  {
                                m_curr_listItemData.SetIsKs(true);
                                String _si_id = GetAttrValue(attributes, "id");
                                String _si_vi = GetAttrValue(attributes, "vi");
                                m_curr_listItemData.Set_si_id(_si_id);
                                m_curr_listItemData.Set_si_vi(_si_vi);
                            }
                        } else if (localName.equals("fxpt")) {
                            // While any fxpt is open, the next branch catches every tag not
                            // matched above it, so fx is the only tag read inside it.
                            in_fxpt_count++;

                        } else if (in_fxpt_count > 0) {
                            if (localName.equals("fx")) {
                                String dp = GetAttrValue(attributes, "dp");
                                String afa = GetAttrValue(attributes, "afa");
                                // Trimmed so that surrounding whitespace in dp is not kept; a null
                                // dp stays null.
                                dp = (dp != null) ? dp.trim() : null;

                                FixedTextPartData curr = new FixedTextPartData(dp);
                                curr.SetIsChildPartOfListItem(true);
                                curr.SetPartIndex(0);
                                curr.Set_afa(afa);

                                Add_part_data_to_curr_PartParent(curr);

                            }
                        } else if (localName.equals("edpt")) {
                            // The edit box is attached to its parent first, then filled from the
                            // edpt attributes and later from its fx, ed and ce children.
                            in_edpt_count++;
                            m_curr_editBoxInfo = new EditBoxPartData();
                            Add_part_data_to_curr_PartParent(m_curr_editBoxInfo);

                            String nm = GetAttrValue(attributes, "nm");
                            String afa = GetAttrValue(attributes, "afa");

                            m_curr_editBoxInfo.SetPartName(nm);
                            m_curr_editBoxInfo.Set_afa(afa);

                            m_curr_editBoxInfo.SetIsChildPartOfListItem(true);
                            m_curr_editBoxInfo.SetPartIndex(0);
                        } else if (in_edpt_count > 0) {
                            if (localName.equals("fx")) {
                                // Example: fx dp="Temp", then ed dp="36.5", then fx dp="C" give a
                                // prefix of "Temp", content of "36.5" and a suffix of "C".
                                if (m_curr_editBoxInfo != null) {
                                    String dp = GetAttrValue(attributes, "dp");
                                    if (m_curr_editBoxInfo != null) {
                                        // text before the box content is the prefix, text after it the suffix
                                        if (m_curr_editBoxInfo.GetContent() == null) {
                                            m_curr_editBoxInfo.SetPre(dp);
                                        } else {
                                            m_curr_editBoxInfo.SetPost(dp);
                                        }
                                    }
                                }
                            } else if (localName.equals("ed")) {
                                if (m_curr_editBoxInfo != null) {
                                    String ml = GetAttrValue(attributes, "ml");
                                    String sz = GetAttrValue(attributes, "sz");
                                    String dim = GetAttrValue(attributes, "dim");
                                    String kp = GetAttrValue(attributes, "kp");
                                    String prd = GetAttrValue(attributes, "prd");
                                    String pod = GetAttrValue(attributes, "pod");
                                    String dp = GetAttrValue(attributes, "dp");

                                    m_curr_editBoxInfo.SetContent(dp);
                                    m_curr_editBoxInfo.SetInitialValue(dp);
                                    m_curr_editBoxInfo.SetMaxLength(UI_Global.TryParseStringToInt(ml));
                                    m_curr_editBoxInfo.SetNumChar(UI_Global.TryParseStringToInt(sz));
                                    m_curr_editBoxInfo.Set_dim(dim);
                                    m_curr_editBoxInfo.Set_kp(UI_Global.TryParseStringToInt(kp));
                                    m_curr_editBoxInfo.Set_prd(UI_Global.TryParseStringToInt(prd));
                                    m_curr_editBoxInfo.Set_pod(UI_Global.TryParseStringToInt(pod));

                                }
                            }  else if (localName.equals("ce")) {
                                // Besides the fields shared with ed, ce decides whether this box
                                // takes part in the enclosing calc.
                                if (m_curr_editBoxInfo != null) {
                                    String dp = GetAttrValue(attributes, "dp");
                                    String ml = GetAttrValue(attributes, "ml");
                                    String sz = GetAttrValue(attributes, "sz");
                                    String dim = GetAttrValue(attributes, "dim");
                                    String kp = GetAttrValue(attributes, "kp");
                                    String prd = GetAttrValue(attributes, "prd");
                                    String pod = GetAttrValue(attributes, "pod");

                                    m_curr_editBoxInfo.SetContent(dp);
                                    m_curr_editBoxInfo.SetInitialValue(dp);
                                    m_curr_editBoxInfo.SetMaxLength(UI_Global.TryParseStringToInt(ml));
                                    m_curr_editBoxInfo.SetNumChar(UI_Global.TryParseStringToInt(sz));
                                    m_curr_editBoxInfo.Set_dim(dim);
                                    m_curr_editBoxInfo.Set_kp(UI_Global.TryParseStringToInt(kp));
                                    m_curr_editBoxInfo.Set_prd(UI_Global.TryParseStringToInt(prd));
                                    m_curr_editBoxInfo.Set_pod(UI_Global.TryParseStringToInt(pod));

                                    // Only set when the edpt sits inside a clpt. The check relies
                                    // on that clpt's cl element having come first, so the
                                    // parameter list and LHS are already filled. Example: with LHS
                                    // "total" and parameters a and b, a box named a becomes an
                                    // entry, one named total becomes the result, and any other
                                    // name gets neither flag.
                                    if (m_curr_calcPartData != null) {
                                        String curr_part_name = m_curr_editBoxInfo.GetPartName();

                                            // The entry test runs first, so a name that is both a
                                            // parameter and the LHS is flagged only as an entry.
                                            boolean is_entry_parameter = m_curr_calcPartData.ContainThisInParameterList(curr_part_name);
                                            if (is_entry_parameter) {
                                                m_curr_editBoxInfo.SetIsCalcEntry(true);
                                            } else {
                                                String calc_result = m_curr_calcPartData.Get_LHS();
                                                if (calc_result != null) {
                                                    if (calc_result.equals(curr_part_name)) {
                                                        m_curr_editBoxInfo.SetIsCalcResult(true);
                                                    }
                                                }
                                            }

                                    }
                                }
                            }
                        } else if (localName.equals("cbpt")) {
                            // The group is created and attached on its start tag; each cb child
                            // then adds one checkbox to it.
                            in_cbpt_count++;
                            m_curr_checkBoxGroupPartData = new CheckBoxGroupPartData();
                            Add_part_data_to_curr_PartParent(m_curr_checkBoxGroupPartData);
                            String nm = GetAttrValue(attributes, "nm");
                            m_curr_checkBoxGroupPartData.SetPartName(nm);
                            m_curr_checkBoxGroupPartData.SetIsChildPartOfListItem(true);
                            m_curr_checkBoxGroupPartData.SetPartIndex(0);
                            String afa = GetAttrValue(attributes, "afa");
                            m_curr_checkBoxGroupPartData.Set_afa(afa);
                        } else if (in_cbpt_count > 0) {
                            if (localName.equals("cb")) {
                                in_cbpt_cb_count++;
                                if (m_curr_checkBoxGroupPartData != null) {
                                    // Each checkbox gets its group in the constructor and is added
                                    // to that group. An st of "1" means checked, and the same
                                    // value is stored as the initial value.
                                    m_curr_checkBoxData = new CheckBoxGroupPartData.CheckBoxData(m_curr_checkBoxGroupPartData);
                                    m_curr_checkBoxGroupPartData.AddCheckBox(m_curr_checkBoxData);

                                    String st = GetAttrValue(attributes, "st");
                                    boolean checked = (st != null && st.equals("1")) ? true : false;

                                    String dp = GetAttrValue(attributes, "dp");

                                    m_curr_checkBoxData.SetChecked(checked);
                                    m_curr_checkBoxData.SetInitialValue(checked);
                                    m_curr_checkBoxData.SetText(dp);
                                }
                            } else if (in_cbpt_cb_count > 0) {
                                if (localName.equals("ks")) {
                                    in_cbpt_cb_ks_count++;
                                    if (m_curr_checkBoxData != null) {
                                        m_curr_checkBoxData.SetIsKs(true);

                                        String id = GetAttrValue(attributes, "id");
                                        String vi = GetAttrValue(attributes, "vi");

                                        m_curr_checkBoxData.Set_si_id(id);
                                        m_curr_checkBoxData.Set_si_vi(vi);
                                    }
                                } else if (in_cbpt_cb_ks_count > 0) {
                                    if (localName.equals("sn")) {
                                        if (m_curr_checkBoxData != null) {
                                            String n = GetAttrValue(attributes, "n");
                                            m_curr_checkBoxData.Set_sn_n(n);
                                        }
                                    }
                                }
                            }
                        } else if (localName.equals("rdpt")) {
                            // Follows the same pattern as cbpt, for radio groups: the group first,
                            // then one button per rd, then ks and sn under each button.
                            in_rdpt_count++;
                            m_curr_radioButtonGroupPartData = new RadioButtonGroupPartData();
                            Add_part_data_to_curr_PartParent(m_curr_radioButtonGroupPartData);
                            String nm = GetAttrValue(attributes, "nm");
                            m_curr_radioButtonGroupPartData.SetPartName(nm);
                            m_curr_radioButtonGroupPartData.SetIsChildPartOfListItem(true);
                            m_curr_radioButtonGroupPartData.SetPartIndex(0);
                            String afa = GetAttrValue(attributes, "afa");
                            m_curr_radioButtonGroupPartData.Set_afa(afa);
                        } else if (in_rdpt_count > 0) {
                            if (localName.equals("rd")) {
                                in_rdpt_rd_count++;
                                if (m_curr_radioButtonGroupPartData != null) {
                                    m_curr_radioButtonData = new RadioButtonGroupPartData.RadioButtonData(m_curr_radioButtonGroupPartData);
                                    m_curr_radioButtonGroupPartData.AddRadioButton(m_curr_radioButtonData);

                                    String st = GetAttrValue(attributes, "st");
                                    // An st of "1" marks the button as checked and is also stored
                                    // as its initial value; a missing or other value gives false.
                                    boolean checked = (st != null && st.equals("1")) ? true : false;

                                    String dp = GetAttrValue(attributes, "dp");

                                    m_curr_radioButtonData.SetChecked(checked);
                                    m_curr_radioButtonData.SetInitialValue(checked);
                                    m_curr_radioButtonData.SetText(dp);
                                }
                            } else if (in_rdpt_rd_count > 0) {
                                if (localName.equals("ks")) {
                                    in_rdpt_rd_ks_count++;
                                    if (m_curr_radioButtonData != null) {
                                        m_curr_radioButtonData.SetIsKs(true);

                                        String id = GetAttrValue(attributes, "id");
                                        String vi = GetAttrValue(attributes, "vi");

                                        m_curr_radioButtonData.Set_si_id(id);
                                        m_curr_radioButtonData.Set_si_vi(vi);
                                    }
                                } else if (in_rdpt_rd_ks_count > 0) {
                                    if (localName.equals("sn")) {
                                        if (m_curr_radioButtonData != null) {
                                            String n = GetAttrValue(attributes, "n");
                                            m_curr_radioButtonData.Set_sn_n(n);
                                        }
                                    }
                                }
                            }
                        } else if (localName.equals("slpt")) {
                            // The list part gets only the slpt nm here; its caption, name and
                            // options come from the sl child.
                            in_slpt_count++;
                            m_curr_listPartData = new ListPartData();
                            String slpt_nm = GetAttrValue(attributes, "nm");
                            m_curr_listPartData.Set_slpt_nm(slpt_nm);
                            Add_part_data_to_curr_PartParent(m_curr_listPartData);
                        } else if (in_slpt_count > 0) {
                            if (localName.equals("sl")) {
                                if (m_curr_listPartData != null) {
                                    String nm = GetAttrValue(attributes, "nm");
                                    String dp = GetAttrValue(attributes, "dp");
                                    String tp = GetAttrValue(attributes, "tp");
                                    String lsm = GetAttrValue(attributes, "lsm");
                                    String ml = GetAttrValue(attributes, "ml");
                                    String ps = GetAttrValue(attributes, "ps");
                                    String lpid = GetAttrValue(attributes, "lpid");
                                    String lciv = GetAttrValue(attributes, "lciv");
                                    String loid = GetAttrValue(attributes, "loid");
                                    String st = GetAttrValue(attributes, "st");

                                    // An ml of "1" allows multiple selection; anything else,
                                    // including a missing attribute, gives single selection.
                                    boolean multiple = (ml != null && ml.equals("1")) ? true : false;
                                    int pos_mode = UI_Global.TryParseStringToInt(ps);

                                    // tp serves both as the part name and as sl_tp, while the sl
                                    // nm is stored separately from the slpt nm.
                                    m_curr_listPartData.SetPartName(tp);
                                    m_curr_listPartData.SetCaption(dp);
                                    m_curr_listPartData.SetIsMultiple(multiple);
                                    m_curr_listPartData.SetPositionMode(pos_mode);

                                    m_curr_listPartData.SetIsChildPartOfListItem(true);
                                    m_curr_listPartData.SetPartIndex(0);

                                    m_curr_listPartData.Set_sl_nm(nm);
                                    m_curr_listPartData.Set_sl_tp(tp);
                                    m_curr_listPartData.Set_lsm(lsm);
                                    m_curr_listPartData.Set_lpid(lpid);
                                    m_curr_listPartData.Set_lciv(lciv);
                                    m_curr_listPartData.Set_loid(loid);
                                    m_curr_listPartData.Set_st(st);
                                }
                            }
                        } else if (localName.equals("dtpt")) {
                            // The date part is attached empty; its time string, vl value and afa
                            // come from the dr child.
                            in_dtpt_count++;
                            m_curr_datePartData = new DatePartData();
                            Add_part_data_to_curr_PartParent(m_curr_datePartData);
                        } else if (in_dtpt_count > 0) {
                            if (localName.equals("dr")) {
                                if (m_curr_datePartData != null) {
                                    int vl = UI_Global.TryParseStringToInt(GetAttrValue(attributes, "vl"));
                                    String tm = GetAttrValue(attributes, "tm");
                                    m_curr_datePartData.Set_date_time_and_str_date(tm);
                                    m_curr_datePartData.Set_dt_vl(vl);
                                    String afa = GetAttrValue(attributes, "afa");
                                    m_curr_datePartData.Set_afa(afa);
                                }
                            }
                        } else if (localName.equals("clpt")) {
                            in_clpt_count++;
                            CalcPartData calcPartData = new CalcPartData();
                            // added to the current parent before it becomes the parent itself
                            Add_part_data_to_curr_PartParent(calcPartData);
                            // From here until the clpt ends, Add_part_data_to_curr_PartParent
                            // sends every new part into this calc part instead of into the list
                            // item.
                            m_curr_calcPartData = calcPartData;

                            String _clpt_nm = GetAttrValue(attributes, "nm");
                            String _clpt_afa = GetAttrValue(attributes, "afa");
                            m_curr_calcPartData.SetPartName(_clpt_nm);
                            m_curr_calcPartData.SetIsChildPartOfListItem(true);
                            m_curr_calcPartData.SetPartIndex(0);
                        } else if (in_clpt_count > 0) {
                            if (localName.equals("cl")) {
                                in_clpt_cl_count++;

                                if (m_curr_calcPartData != null) {
                                    String _cl_dp = GetAttrValue(attributes, "dp");
                                    String _cl_tp = GetAttrValue(attributes, "tp");
                                    String _cl_ev = GetAttrValue(attributes, "ev");
                                    String _cl_pc = GetAttrValue(attributes, "pc");

                                    // The ev expression yields both the LHS name and the parameter
                                    // list that later ce elements are matched against, and pc
                                    // yields the scale. The raw attributes are stored as well.
                                    String LHS_str = MathFormula.Get_LHS_str(_cl_ev);

                                    List<String> parameter_list = MathFormula.GetParameterList(_cl_ev);

                                    int scale = MathFormula.GetScale(_cl_pc);

                                    m_curr_calcPartData.Set_cl_dp(_cl_dp);
                                    m_curr_calcPartData.Set_cl_tp(_cl_tp);
                                    m_curr_calcPartData.Set_cl_ev(_cl_ev);
                                    m_curr_calcPartData.Set_cl_pc(_cl_pc);
                                    m_curr_calcPartData.Set_LHS(LHS_str);
                                    m_curr_calcPartData.SetParameterList(parameter_list);
                                    m_curr_calcPartData.SetScale(scale);
                                }
                            }
                        } else if (localName.equals("text")) {
                            // A missing or empty dp creates no part at all. Otherwise dp is passed
                            // through TextHelper.ParseRTF and stored as both the content and the
                            // initial value.
                            String dp = GetAttrValue(attributes, "dp");
                            if (dp != null && !dp.equals("")) {
                                String text_content = TextHelper.ParseRTF(dp);
                                String afa = GetAttrValue(attributes, "afa");

                                UserInputTextData _uitd = new UserInputTextData();
                                Add_part_data_to_curr_PartParent(_uitd);
                                _uitd.SetIsChildPartOfListItem(true);
                                _uitd.Set_afa(afa);
                                _uitd.SetContent(text_content);
                                _uitd.SetInitialValue(text_content);
                            }
                        } else if (localName.equals("brpt")) {
                            // A line-break part carrying only afa, attached to the current parent
                            // like any other part.
                            String afa = GetAttrValue(attributes, "afa");
                            NewLineXmlControl _nlxc = new NewLineXmlControl();
                            Add_part_data_to_curr_PartParent(_nlxc);
                            _nlxc.Set_afa(afa);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the attributes in order, comparing local names, and returns the first match's value.
     * It returns null when the attribute is absent, which callers turn into defaults, for example
     * a null st gives false.
     */
    public String GetAttrValue(Attributes a, String value) {
        String ret_value = null;

        for (int i = 0, length = a.getLength(); i < length; i++) {
            String curr = a.getLocalName(i);
            if (curr.equals(value)) {
                ret_value = a.getValue(i);
                break;
            }
        }

        return ret_value;
    }


    /**
     * Text content is ignored; every value this handler uses comes from attributes.
     */
    @Override
    public void characters(char[] chars, int start, int end) {

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Clearing the template at the KODSHOKEN end keeps later tags from writing into a finished
        // template.
        if (localName.equals("KODSHOKEN")) {
            in_KODSHOKEN = false;
            m_curr_lt = null;
        } else if (in_KODSHOKEN) {
            if (localName.equals("SCSHOK_CONTENT")) {
                in_SCSHOK_CONTENT_count--;
            } else if (in_SCSHOK_CONTENT_count > 0) {
                if (localName.equals("shokparts")) {
                    in_shokparts = false;
                } else if (in_shokparts) {
                    if (localName.equals("op")) {
                        in_op_count--;
                        // Closing a nested op keeps the outer item current; only closing the
                        // outermost op clears it.
                        if (in_op_count == 0) {
                            m_curr_listItemData = null;
                        }
                    } else if (in_op_count > 0) {
                        // Uses the same guard as startElement, so ks end tags inside groups reach
                        // the cb or rd branches and each counter is lowered where it was raised.
                        if (localName.equals("ks") && in_cbpt_count == 0 && in_rdpt_count == 0) {
                            in_op_ks_count--;
                        } else if (localName.equals("fxpt")) {
                            in_fxpt_count--;
                        } else if (localName.equals("edpt")) {
                            in_edpt_count--;
                            // Clearing the box here stops stray fx, ed or ce tags from writing
                            // into a finished edit box.
                            m_curr_editBoxInfo = null;
                        } else if (localName.equals("cbpt")) {
                            in_cbpt_count--;
                            m_curr_checkBoxGroupPartData = null;
                        } else if (in_cbpt_count > 0) {
                            if (localName.equals("cb")) {
                                in_cbpt_cb_count--;
                                if (m_curr_checkBoxGroupPartData != null) {
                                    m_curr_checkBoxData = null;
                                }
                            } else if (in_cbpt_cb_count > 0) {
                                if (localName.equals("ks")) {
                                    in_cbpt_cb_ks_count--;
                                }
                            }
                        } else if (localName.equals("rdpt")) {
                            in_rdpt_count--;
                            // Clearing the group here ends rd handling; rd tags outside an rdpt
                            // are then no longer matched to this group.
                            m_curr_radioButtonGroupPartData = null;
                        } else if (in_rdpt_count > 0) {
                            if (localName.equals("rd")) {
                                in_rdpt_rd_count--;
                                if (m_curr_radioButtonGroupPartData != null) {
                                    m_curr_radioButtonData = null;
                                }
                            } else if (in_rdpt_rd_count > 0) {
                                if (localName.equals("ks")) {
                                    in_rdpt_rd_ks_count--;
                                }
                            }
                        } else if (localName.equals("slpt")) {
                            in_slpt_count--;
                            // Clearing the list part here stops an sl tag after the slpt from
                            // changing the finished part.
                            m_curr_listPartData = null;
                        } else if (localName.equals("dtpt")) {
                            in_dtpt_count--;
                            m_curr_datePartData = null;
                        } else if (localName.equals("clpt")) {
                            in_clpt_count--;
                            // Clearing this ends calc routing, so parts that follow the clpt go
                            // back to the list item and ce elements no longer look for calc roles.
                            m_curr_calcPartData = null;
                        } else if (in_clpt_count > 0) {
                            if (localName.equals("cl")) {
                                in_clpt_cl_count--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Depth 1 means the tag is inside the outermost op and not inside a nested one.
     */
    private boolean Is_op_count_equal_1() {
        return in_op_count == 1;
    }

    // Parts go into the open calc part first, otherwise into the top-level list item.
    private void Add_part_data_to_curr_PartParent(ShokenPartData spd) {
        // The calc part is checked first, so parts inside a clpt go there even when a nested op is
        // open.
        if (m_curr_calcPartData != null) {
            m_curr_calcPartData.AddPartData(spd);
        } else if (m_curr_listItemData != null) {
            // Outside a calc part, parts that arrive while a nested op is open are dropped because
            // the depth is above 1, and with no list item nothing is added at all.
            boolean check = Accept_add_part_data_to_curr_listItemData();
            if (!check)
                return;
            m_curr_listItemData.AddPartData(spd);
        }
    }

    /**
     * Parts are accepted into the list item only at op depth 1.
     */
    private boolean Accept_add_part_data_to_curr_listItemData() {
        return Is_op_count_equal_1();
    }

    /**
     * Returns the same list passed to the constructor, which by now holds one template per
     * KODSHOKEN read.
     */
    public List<ShokenListTemplate> GetListOfShokenListTemplate() {
        return m_list_shoken_lt;
    }
}
