package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartCopiesWordsThenTermsThenAddUser() {
        user_name users = start();
        assertEquals("26", one("select count(*) from maintable"));
        dialog().findViewById(R.id.agree_lay).performClick();
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.usernames)).setText("Anna");
        add.findViewById(R.id.user_add_ok).performClick();
        idle();
        next(users, learn_play.class);
        assertEquals("100", one("select score from usertable where name = 'Anna'"));
    }
}
