package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.protocol.snmp.codegen.JavaSourceWriter;
import com.fenbetix.util.AppLogger;

/**
 * Thread that generates the agent sources of the launcher's form, so the window stays responsive
 * while the MIBs are read and the files written. Progress and errors go to the output area.
 */
class AgentGenerator extends Thread {
    final ProcessLauncher owner;
    /**
     * builder supplies the form values; owner's output area receives the result lines. The two may
     * be the same launcher.
     */
    ProcessLauncher builder;

    AgentGenerator(ProcessLauncher owner, ProcessLauncher builder) {
        this.owner = owner;
        this.builder = builder;
    }

    /*
     * Hands the form to the code generator the way the command-line generator hands its
     * properties file, then points the launcher at the generated package directory.
     */
    public void run() {
        // This replaces the builder's output text; the outcome is appended to owner's output.
        builder.output.setText("Code generation starts up ...\n");
        try {
            String packageName = builder.packageNameField.getText().trim();
            // The generator gets the resolved directory, while setSourceDirectoryOf below receives
            // the field text as typed.
            String directory = ProcessLauncher.resolvePathFor(builder, builder.directoryField.getText());
            // These are static settings, so they stay in force for any later generation in the
            // same JVM.
            JavaSourceWriter.setMerge(builder.mergeCheck.isSelected());
            com.fenbetix.protocol.snmp.codegen.AgentGenerator.setPresetNeeded(builder.presetCheck.isSelected());
            com.fenbetix.protocol.snmp.codegen.AgentGenerator.setAddPdu(builder.addPduCheck.isSelected());
            com.fenbetix.protocol.snmp.codegen.AgentGenerator.setObjectNameDomain(builder.objectNameDomainField.getText().trim());
            com.fenbetix.protocol.snmp.codegen.AgentGenerator.setSnmpDataType(builder.snmpDataTypeCheck.isSelected());
            com.fenbetix.protocol.snmp.codegen.AgentGenerator generator = new com.fenbetix.protocol.snmp.codegen.AgentGenerator(
                    MainWindow.getFrame(), ProcessLauncher.getExcludedClasses(builder));
            generator.setAgentType(ProcessLauncher.getAgentTypeOf(builder));
            // Unchecked means an empty member prefix; checked keeps the generator's own default.
            if (!builder.prefixCheck.isSelected()) {
                generator.setMemberVarPrefix("");
            }
            boolean done = generator.start(builder.mibFilesField.getText(), directory, packageName);
            // This runs even when generation was cancelled, since it does not depend on done.
            ProcessLauncher.setSourceDirectoryOf(builder, builder.directoryField.getText(), packageName);
            owner.output.append(done ? "Code generation finished: " + directory + "\n" : "Code generation cancelled\n");
        } catch (Exception ex) {
            AppLogger.error(ex);
            owner.output.append("Code generation failed: " + ex + "\n");
        }
    }
}
