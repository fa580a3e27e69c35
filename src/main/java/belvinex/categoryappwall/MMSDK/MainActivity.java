package belvinex.categoryappwall.MMSDK;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    //1. Start 'GetGeneralStart(this)' for general tab.
    //2. Start 'GetAdultStart(this)' for Adult tab.
    //3. Start 'GetReligiousStart(this)' for Religious tab.
    //4. Start 'GetGeneralExit(this)' for general tab.
    //5. Start 'GetAdultExit(this)'for Adult tab.
    //6. Start 'GetReligiousExit(this)' for Religious tab.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity only inflates its layout. A wall needs CategoryAppWall.layout_recycle
        // first, then one of the calls listed above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
