/*
 * Tests a compound list that acts as one modifier list over the sub-lists registered with it.
 * Adding sends each modifier to the sub-list that takes its kind. Indexing and lookup read the
 * sub-lists in registration order, while removal and clearing act on the sub-lists themselves.
 * Update listeners hear every sub-list, including ones registered after the listener. Each test
 * builds fresh lists, so the tests share no state.
 */
package iras.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import iras.modifiers.shapemodifiers.BumpModifier;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import org.junit.Test;

/** The compound list acts as one list over its sub-lists. */
public class CompoundModifierListTest {

    @Test
    public void addsToTheListOfTheModifiersKind() {
        ShapeModifierList shapes = new ShapeModifierList();
        TransformModifierList transforms = new TransformModifierList();
        CompoundModifierList c = new CompoundModifierList();
        c.addModifierList(shapes);
        c.addModifierList(transforms);
        RotationModifier r = new RotationModifier();
        BumpModifier b = new BumpModifier();
        // The rotation goes in before the bump, yet each ends at index 0 of its own sub-list, so
        // placement follows the modifier's kind and not the order of adding.
        c.addModifier(r);
        c.addModifier(b);
        assertSame(r, transforms.get(0));
        assertSame(b, shapes.get(0));
        try {
            // The particle Add helper matches neither registered sub-list, so addModifier is
            // expected to throw IllegalArgumentException.
            c.addModifier(new ParticleModifierListTest.Add(1));
            fail("no sub-list takes particle modifiers");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readsRemovesAndClearsAcrossSubLists() {
        ShapeModifierList shapes = new ShapeModifierList();
        TransformModifierList transforms = new TransformModifierList();
        BumpModifier b = new BumpModifier();
        RotationModifier r = new RotationModifier();
        TranslationModifier t = new TranslationModifier();
        shapes.addModifier(b);
        transforms.addModifier(r);
        transforms.addModifier(t);
        CompoundModifierList c = new CompoundModifierList();
        c.addModifierList(shapes);
        c.addModifierList(transforms);
        // The shape list is registered a second time; the expected size 3 is 1 shape plus 2
        // transforms, so the duplicate must not be counted twice (counting it would give 4).
        c.addModifierList(shapes);

        assertEquals(3, c.size());
        assertSame(b, c.get(0));
        // Indices run through shapes [b] and then transforms [r, t], so 0 is b, 1 is r and 2 is t.
        assertSame(t, c.get(2));
        assertEquals(3, c.getModifiers().size());
        assertSame(t, c.getModifier(TranslationModifier.class));

        // The removal must reach the sub-list that owns r, which drops from 2 modifiers to 1.
        c.removeModifier(r);
        assertEquals(1, transforms.size());
        c.clear();
        assertEquals(0, shapes.size());
        assertEquals(0, transforms.size());
    }

    @Test
    public void listenersHearAllSubListsIncludingLaterOnes() {
        ShapeModifierList shapes = new ShapeModifierList();
        TransformModifierList transforms = new TransformModifierList();
        CompoundModifierList c = new CompoundModifierList();
        c.addModifierList(shapes);
        int[] count = {0};
        // The one-element array holds the count because a lambda may only capture effectively
        // final locals.
        c.addUpdateListener(evt -> count[0]++);
        // Registered after the listener; the expected count of 2 shows this later sub-list is
        // heard too.
        c.addModifierList(transforms);
        shapes.addModifier(new BumpModifier());
        transforms.addModifier(new RotationModifier());
        assertEquals(2, count[0]);
    }
}
