/*
 * Tire-size comparison calculator: three spinners describe the original tire (width, aspect ratio,
 * rim diameter) and three describe the new one. Each selection recomputes that set's overall
 * diameter in millimetres and writes it to a text view. updateResults then reads both diameter
 * texts back to show the percentage diameter change, a speedometer figure and the change in
 * sidewall height. The two diameter text views are the only state shared between these steps, so
 * results refresh only once both sets give a non-zero diameter.
 */
package com.michael.wheel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.michael.fragment.BaseFragment;
import com.michael.framework.AQuery;
import com.michael.util.StringUtils;
import com.michael.wheel.R;

import java.math.BigDecimal;

public class Tab3Fragment extends BaseFragment {
    private AQuery aq;
    private TextView tips;
    private Spinner originalWidthSpinner;
    private Spinner originalAspectSpinner;
    private Spinner originalRimSpinner;
    private Spinner newWidthSpinner;
    private Spinner newAspectSpinner;
    private Spinner newRimSpinner;

    private TextView originalDiameter;
    private TextView newDiameter;

    private TextView diameterChange;
    private TextView speedDiff;
    private TextView thicknessDiff;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found under rootView from the base class, and listeners are attached only
        // after every spinner field is assigned, since a listener may read three spinners of its
        // set on its first callback.
        aq = new AQuery(rootView);
        originalWidthSpinner = aq.find(R.id.aTk).getSpinner();
        originalAspectSpinner = aq.find(R.id.aBP).getSpinner();
        originalRimSpinner = aq.find(R.id.aLM).getSpinner();
        newWidthSpinner = aq.find(R.id.bTk).getSpinner();
        newAspectSpinner = aq.find(R.id.bBP).getSpinner();
        newRimSpinner = aq.find(R.id.bLM).getSpinner();
        originalDiameter = aq.find(R.id.aZJ).getTextView();
        newDiameter= aq.find(R.id.bZJ).getTextView();
        diameterChange= aq.find(R.id.ZJC).getTextView();
        speedDiff = aq.find(R.id.SS).getTextView();
        thicknessDiff= aq.find(R.id.HB).getTextView();
        tips= aq.find(R.id.tips).getTextView();
        setupListener();
    }

    /**
     * Row 0 marks the original tire set and row 1 the new set; the row decides which spinners
     * getZj reads and which diameter text is written.
     */
    private void setupListener(){
        originalWidthSpinner.setOnItemSelectedListener(new MySpinnerListener(0));
        originalAspectSpinner.setOnItemSelectedListener(new MySpinnerListener(0));
        originalRimSpinner.setOnItemSelectedListener(new MySpinnerListener(0));
        newWidthSpinner.setOnItemSelectedListener(new MySpinnerListener(1));
        newAspectSpinner.setOnItemSelectedListener(new MySpinnerListener(1));
        newRimSpinner.setOnItemSelectedListener(new MySpinnerListener(1));
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_tab3;
    }

    @Override
    public int getContainerViewId() {
        return R.id.container_tab3;
    }

    @Override
    public String getFragmentTag() {
        return "tab3";
    }

    /**
     * Cuts everything from the first dot before parsing, so "631.9" becomes 631 and diameters are
     * compared as whole millimetres; the rest goes to StringUtils.toInt with a second argument of
     * 0.
     */
    private int parseInt(String val){
        if(val.indexOf(".")>-1){
            val = val.substring(0, val.indexOf("."));
        }
        return StringUtils.toInt(val,0);
    }

    /**
     * Rounds half up to the given number of decimals; new BigDecimal(double) keeps the exact
     * binary value, so 2.675, stored slightly below that, rounds to 2.67.
     */
    private double toFixed(double v,int decimal){
        BigDecimal b = new BigDecimal(v);
        return b.setScale(decimal, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void updateResults(){
        String _aZJ = originalDiameter.getText().toString();
        String _bZJ = newDiameter.getText().toString();
        int aZJ = parseInt(_aZJ);
        int bZJ = parseInt(_bZJ);
        // If either diameter is zero, meaning some spinner is still at position 0, nothing is
        // written and the result views keep their previous text.
        if(aZJ!=0&&bZJ!=0){
            // Speedometer reading at a true 100 km/h: for aZJ 631 and bZJ 650, 650/631-1 is about
            // 0.0301, so _s = 100 - 3.01 = 96.99.
            double _s = 100 - ((((double)bZJ)/aZJ-1)*100);
            _s = toFixed(_s,2);
            // Change relative to the original diameter: (650-631)*100.0/631 is about 3.01 percent.
            double zjC = (bZJ-aZJ)*100.0/aZJ;
            zjC=toFixed(zjC,2);
            // Half the diameter difference: (650-631)/2.0 = 9.5 mm.
            double ltHD=(bZJ-aZJ)/2.0;

            diameterChange.setText(zjC + "%");
            // Beyond plus or minus 3 percent the tip advises changing the new size and row2 is
            // hidden; inside that range a general advice tip shows and row2 is visible. The
            // example's 3.01 falls outside.
            if(zjC>3 || zjC<-3){
                tips.setText("新旧轮胎差值太大，建议调整新轮胎规格");
                aq.find(R.id.row2).gone();
            }else {
                tips.setText("请根据车型的实际情况进行轮胎更换");
                aq.find(R.id.row2).visible();
            }
            speedDiff.setText(_s + "km/h");

            // Only the magnitude is shown; the sign is carried by the label, which switches
            // between thinner and thicker.
            if(ltHD < 0){
                ltHD = ltHD * -1;
                aq.find(R.id.HB2).text("轮胎厚度变薄：");
            }else {
                aq.find(R.id.HB2).text("轮胎厚度变厚：");
            }
            thicknessDiff.setText(ltHD + "mm");
        }
    }

    /**
     * Listener bound to one tire set; each selection rewrites that set's diameter text, then
     * recomputes the comparison.
     */
    private class MySpinnerListener implements AdapterView.OnItemSelectedListener {
        private int row;
        public MySpinnerListener(int row){
            this.row = row;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(this.row==0){
                updateDiameterText(position,originalDiameter);
            }else {
                updateDiameterText(position,newDiameter);
            }
            updateResults();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        /**
         * If the spinner just changed is at position 0, the diameter becomes 0.0 whatever the
         * other two spinners hold, which stops updateResults from writing.
         */
        private void updateDiameterText(int position, TextView target){
            double zj = 0.0;
            if(position!=0){
                if(this.row==0){
                    zj = getZj(originalWidthSpinner,originalAspectSpinner,originalRimSpinner);
                }else {
                    zj = getZj(newWidthSpinner,newAspectSpinner,newRimSpinner);
                }
            }
            target.setText(zj+"");
        }

        /**
         * A spinner at position 0 contributes 0; otherwise its label prefix (width, aspect ratio
         * or rim diameter) is removed and the rest is parsed as an integer.
         */
        private double getZj(Spinner Tk,Spinner BP,Spinner LM){
            int _tk = 0;
            int _bp = 0;
            int _lm = 0;

            if(Tk.getSelectedItemPosition() > 0){
                _tk = StringUtils.toInt(Tk.getSelectedItem().toString().replaceAll("胎宽：",""));
            }
            if(BP.getSelectedItemPosition() > 0){
                _bp = StringUtils.toInt(BP.getSelectedItem().toString().replaceAll("扁平比：",""));
            }
            if(LM.getSelectedItemPosition() > 0){
                _lm = StringUtils.toInt(LM.getSelectedItem().toString().replaceAll("轮毂直径：",""));
            }
            double _jg = 0;
            if(_tk>0&&_bp>0&&_lm>0){
                // Diameter in mm is two sidewalls of width*aspect/100 plus rim inches times 25.4:
                // 205/55 R16 gives 22550*0.01 = 225.5, plus 406.4, which is 631.9.
                _jg = ((_tk*_bp*2)*0.01)+(25.4*_lm);
            }
            return toFixed(_jg,1);
        }
    }
}
