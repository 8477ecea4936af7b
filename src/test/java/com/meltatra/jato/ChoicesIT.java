/*
 * Checks how the example Choices page renders a check box, radio buttons, a single select with a
 * label for none and a multiple select, first with their initial values and then after posts.
 * Expected markup is matched as exact substrings, including newlines and escaped labels. Any
 * change in attribute order or whitespace from the tags therefore breaks these tests.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Displays and posts the check box, radio buttons and select lists of the
 * example's Choices page.
 */
public class ChoicesIT {

    private final ExampleBrowser browser = new ExampleBrowser();

    private static void assertHas(String page, String... parts) {
        // The message names the missing part and includes the page, so a failure shows which piece
        // is absent.
        for (String part : parts)
            assertTrue(part + " in " + page, page.contains(part));
    }

    @Test
    public void rendersFieldsWithAndWithoutSelection() throws Exception {
        // On a first GET, the check box is checked and Medium is chosen. The color list selects
        // the empty none option, two toppings are selected, and & and > in labels come out
        // escaped.
        String page = browser.get("/example/Choices");
        assertHas(page,
            "<input type=\"checkbox\" name=\"Choices.subscribe\" value=\"yes\" checked>Subscribe",
            "<input type=\"radio\" name=\"Choices.size\" value=\"S\">Small\n" +
            "<input type=\"radio\" name=\"Choices.size\" value=\"M\" checked>Medium",
            "<select name=\"Choices.color\">\n<option value=\"\" selected>(no color)</option>\n" +
            "<option value=\"red\">Red</option>",
            "<select name=\"Choices.toppings\" size=\"3\" multiple>\n" +
            "<option value=\"cheese\" selected>Cheese</option>\n" +
            "<option value=\"olives\" selected>Olives</option>\n<option value=\"ham\">Ham &amp; Egg</option>",
            "value=\"L\">Large (&gt; 30 cm)");
    }

    @Test
    public void postedChoicesComeBack() throws Exception {
        // Repeating Choices.toppings sends two values, so both olives and ham must come back
        // selected, matching SelectableGroup's handling of an array value.
        String page = browser.post("/example/Choices", "Choices.size=L&Choices.color=red" +
            "&Choices.toppings=olives&Choices.toppings=ham&Choices.update=Update");
        // No subscribe parameter was posted, so the check box comes back unchecked.
        assertHas(page,
            "<input type=\"checkbox\" name=\"Choices.subscribe\" value=\"yes\">Subscribe",
            "value=\"M\">Medium\n<input type=\"radio\" name=\"Choices.size\" value=\"L\" checked>Large (&gt; 30 cm)",
            "<option value=\"\">(no color)</option>\n<option value=\"red\" selected>Red</option>",
            "<option value=\"cheese\">Cheese</option>\n<option value=\"olives\" selected>Olives</option>\n" +
            "<option value=\"ham\" selected>Ham &amp; Egg</option>");

        // A check box sent checked; nothing chosen among the radio buttons and toppings
        page = browser.post("/example/Choices", "Choices.subscribe=yes&Choices.update=Update");
        assertHas(page, "value=\"yes\" checked>Subscribe", "<option value=\"ham\">Ham &amp; Egg</option>");
        // Neither the default Medium nor the default Cheese returns once a post leaves their
        // groups empty.
        assertFalse(page, page.contains(" checked>Medium"));
        assertFalse(page, page.contains(" selected>Cheese"));
    }
}
