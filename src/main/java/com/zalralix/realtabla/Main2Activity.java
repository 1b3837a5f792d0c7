/*
 * Shows a layout with one button that, when tapped, prints a message to standard output and starts
 * MainActivity.
 */
package com.zalralix.realtabla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Main2Activity extends AppCompatActivity   {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // This lookup must come after setContentView, because before the layout is set no tabla
        // view exists to attach the listener to.
        Button tabla = findViewById(R.id.tabla);


        tabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("start playing");

                // An explicit intent naming MainActivity directly; this activity is not finished,
                // so it stays behind the new one.
                Intent intent = new Intent(Main2Activity.this, MainActivity.class);
                startActivity(intent);

            }
        });
    }

}
