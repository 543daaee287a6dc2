package unnamed;

/**
 * pet and skill are looked up by id when the slot is built.
 */
public class EquipSlot {
    public EquipSlot(int petId, int skillId, int level) {
        pet = GameCanvas.findPet(petId);
        skill = GameCanvas.findSkill(skillId);
        this.level = level;
    }

    /**
     * Replaces only the skill and leaves pet and level unchanged.
     */
    public void setSkill(int skillId) {
        skill = GameCanvas.findSkill(skillId);
    }

    public Template pet;
    public Skill skill;
    public int level;
}
