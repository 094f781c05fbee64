package brirato;

import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.Function;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.PointFunction;
import iras.mathparser.functions.VectorFunction;
import iras.modifiers.Modifier;
import iras.parameters.Parameters;

import java.util.ArrayList;

import javax.vecmath.Point2d;

import shape3d.helpers.ShapeHelper;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.PhysicalParameters;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.Species;

/**
 * This class contains methods which can be used to create VariableParameters from
 * an arbitrary set of objects. These methods are useful for automatically creating
 * variable GUI components.
 */
public class VariableFactory {
    /**
     * Adds a variable to the global VariableParameter list.
     * @param p The variable to add
     */
    public static void addVariableParameter(VariableParameter p){
        // The list is shared project state; callers get the live list and not a copy.
        ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
        // Duplicates are judged by equals, which compares id and parent, so a second parameter
        // with the same id and parent is ignored and no update event fires.
        if(gParams.contains(p))
            return;
        gParams.add(p);
        Project.instance().getParameters().variableParam.update();
    }
    /**
     * Removes a variable from the global VariableParameter list.
     * @param p The variable to remove
     */
    public static void removeVariableParameter(VariableParameter p){
        ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
        gParams.remove(p);
        Project.instance().getParameters().variableParam.update();
    }
    
    /**
     * Removes a list of variables from the global VariableParameter list.
     * @param p The variables to remove
     */
    public static void removeVariableParameters(ArrayList p){
        ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
        // Matched by instance, not by equals, so removing a copy (same id and parent) keeps the
        // original.
        for(int i=0; i<p.size(); i++)
            for(int j=gParams.size()-1; j>=0; j--)
                if(gParams.get(j) == p.get(i))
                    gParams.remove(j);
        Project.instance().getParameters().variableParam.update();
    }
    
    /**
     * Matches on the exact class, so instances of subclasses of c are not returned.
     */
    public static <T extends VariableParameter> ArrayList<T> getGlobalVariableParameters(Class<T> c){
        ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
        ArrayList<T> tParams = new ArrayList<T>();
        for(int i=0; i<gParams.size(); i++){
            VariableParameter gP = gParams.get(i);
            if(gP.getClass() == c)
                tParams.add((T) gP);
        }
        return tParams;
    }
    
    /**
     * Gets a list of all project variable parameters.
     * @param project The project to use
     * @return A list of variable parameters.
     */
    public static ArrayList<VariableParameter> getVariableParameters(Project project){
        ArrayList<VariableParameter> params = new ArrayList<VariableParameter>();
        ArrayList<VariableObject> vList = getVariableObjects(project);
        for(int i=0; i<vList.size(); i++)
            params.addAll(vList.get(i).getVariableParameters());
        return params;
    }
    
    /**
     * Gets a list of additional variable objects.
     * @param project The project to use
     * @return A list of additional variable objects from this project tree
     */
    public static ArrayList<VariableObject> getVariableObjects(Project project){
        ArrayList<VariableObject> vList = new ArrayList<VariableObject>();
        
        // Get the variable objects from the project
        ArrayList<Parameters> parameters = project.getParameters().getParameterList();
        for(int i=0; i<parameters.size(); i++){
            Parameters param = parameters.get(i);
            if(param instanceof VariableObject)
                vList.add((VariableObject) param);
        }
        
        // Get the species
        ArrayList<Species> species = project.getParameters().physicsParam.species;
        // Every species is cast to VariableObject; a species that does not implement it throws
        // ClassCastException.
        for(int i=0; i<species.size(); i++)
            vList.add((VariableObject) species.get(i));
        
        // Get the variable objects from the data
        vList.addAll(getVariableObjects(project.getData()));
        return vList;
    }
    
    /**
     * Gets a list of variable objects in a Data object.
     * @param data The Data object
     * @return A list of variable objects.
     */
    private static ArrayList<VariableObject> getVariableObjects(Data data){
        ArrayList<VariableObject> vList = new ArrayList<VariableObject>();
        
        ArrayList<ShapeParticleSystem> systems = data.getParticleSystems();
        ArrayList<Emitter> emitters = data.getEmitters();
        
        // Add the emitters
        for(int i=0; i<emitters.size(); i++)
            vList.add(emitters.get(i));
        
        // Add the system variable objects
        for(int i=0; i<systems.size(); i++)
            vList.addAll(getVariableObjects(systems.get(i)));
        return vList;
    }
    
    
    /**
     * Gets a list of variable objects in a ShapeParticleSystem object.
     * @param system The ShapeParticleSystem object
     * @return A list of variable objects.
     */
    private static ArrayList<VariableObject> getVariableObjects(ShapeParticleSystem system){
        ArrayList<VariableObject> vList = new ArrayList<VariableObject>();
        
        // Get the modifiers
        ArrayList<Modifier> modifiers = system.getModifiers().getModifiers();
        for(int i=0; i<modifiers.size(); i++){
            Modifier m = modifiers.get(i);
            if(modifiers.get(i) instanceof VariableObject)
                vList.add((VariableObject) m);
        }
        
        // Get the system helper
        ShapeHelper helper = system.getHelper();
        // The instanceof test already rejects null; helpers that are not VariableObjects are
        // skipped.
        if(helper != null && helper instanceof VariableObject){
            vList.add((VariableObject) helper);
        }
        
        // Get the physical parameters
        PhysicalParameters pParameters = system.getPhysicalParameters();
        // Physical parameters are always added, even when null.
        vList.add(pParameters);
        return vList;
    }
    
    /**
     * Applies the value of the VariableParameter to the appropriate parameter of 
     * the function.
     * @param param The original VariableParameter
     * @param function The function to use.
     * @return True if the parameter was set, false otherwise.
     */
    public static boolean setFunctionParameter(VariableParameter param, Function function){
        // A hybrid whose type is neither "Analytic" nor "Point" falls through to the instanceof
        // checks below and normally returns false.
        if(function instanceof HybridFunction){
            HybridFunction hf = (HybridFunction) function;
            if(hf.getType().equals("Analytic"))
                return setFunctionParameter(param, hf.getAnalytic());
            else if(hf.getType().equals("Point"))
                return setFunctionParameter(param, hf.getPoint());
        }
        if(function instanceof PointFunction)
            return setFunctionParameter(param, (PointFunction) function);
        else if(function instanceof AnalyticFunction)
            return setFunctionParameter(param, (AnalyticFunction) function);
        else
            return false;
    }
    
    /**
     * Applies the value of the VariableParameter to the appropriate parameter of 
     * the function.
     * @param param The original VariableParameter
     * @param pFunction The point function to use.
     * @return True if the parameter was set, false otherwise.
     */
    public static boolean setFunctionParameter(VariableParameter param, 
            PointFunction pFunction){
        ArrayList<FunctionPoint> points = pFunction.getPoints();
        for(int i=0; i<points.size(); i++){
            Point2d p = points.get(i);
            // Ids follow the scheme made by getFunctionParameters: point index 2 gives "p.2.x" and
            // "p.2.y". The first match ends the loop.
            if(param.getId().equals("p." + i + ".x")){
                p.x = param.getValue();
                return true;
            }
            else if(param.getId().equals("p." + i + ".y")){
                p.y = param.getValue();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Applies the value of the VariableParameter to the appropriate parameter of 
     * the function.
     * @param param The original VariableParameter
     * @param aFunction The analytic function to use.
     * @return True if the parameter was set, false otherwise.
     */
    public static boolean setFunctionParameter(VariableParameter param, 
            AnalyticFunction aFunction){
        // Always reports success, even when the id names no variable of the function.
        aFunction.setVariable(param.getId(), param.getValue());
        aFunction.update();
        return true;
    }
    
    /**
     * Gets a list of variable parameters from an function.
     * @param o The VariableObject parent of this parameter
     * @param function The function to use
     * @return A list of variable parameters.
     */
    public static ArrayList<VariableParameter> getFunctionParameters(VariableObject o, Function function){
        if(function instanceof HybridFunction){
            HybridFunction hf = (HybridFunction) function;
            if(hf.getType().equals("Analytic"))
                return getFunctionParameters(o, hf.getAnalytic());
            else if(hf.getType().equals("Point"))
                return getFunctionParameters(o, hf.getPoint());
        }
        if(function instanceof PointFunction)
            return getFunctionParameters(o, (PointFunction) function);
        else if(function instanceof AnalyticFunction)
            return getFunctionParameters(o, (AnalyticFunction) function);
        else
            return new ArrayList<VariableParameter>();
    }
    
    /**
     * Gets a list of variable parameters from a point function.
     * @param o The VariableObject parent of this parameter
     * @param pFunction The point function to use
     * @return A list of variable parameters.
     */
    public static ArrayList<VariableParameter> getFunctionParameters(VariableObject o, PointFunction pFunction){
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        
        ArrayList<FunctionPoint> points = pFunction.getPoints();
        for(int i=0; i<points.size(); i++){
            Point2d p = points.get(i);
            // Each point yields two parameters, so a function with three points gives six entries.
            String n = "p." + i + ".x";
            double value = p.x;
            vList.add(new VariableParameter(o, n, value));
            
            n = "p." + i + ".y";
            value = p.y;
            vList.add(new VariableParameter(o, n, value));
        }
        return vList;
    }
    
    /**
     * Gets a list of variable parameters from an analytic function.
     * @param o The VariableObject parent of this parameter
     * @param aFunction The analytic function to use
     * @return A list of variable parameters.
     */
    public static ArrayList<VariableParameter> getFunctionParameters(VariableObject o, AnalyticFunction aFunction){
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        
        ArrayList<Variable> variables = aFunction.getVariables();
        for(int i=0; i<variables.size(); i++){
            Variable v = variables.get(i);
            String n = v.getName();
            double value = v.getValue();
            vList.add(new VariableParameter(o, n, value));
        }
        return vList;
    }
    
    /**
     * Applies the value of the VariableParameter to the appropriate parameter of 
     * the function.
     * @param param The original VariableParameter
     * @param function The function to use.
     * @return True if the parameter was set, false otherwise.
     */
    public static boolean setFunctionParameter(VariableParameter param, VectorFunction function){
        // Assumes a vector function with three components, indices 0 to 2, for u, v and w.
        Function uFunction = function.getFunction(0);
        Function vFunction = function.getFunction(1);
        Function wFunction = function.getFunction(2);
        
        // The prefix is removed only for the nested call and the original id is restored
        // afterwards, so the caller's parameter keeps its "u."-style id. For example "u.p.0.x" is
        // applied to the u function as "p.0.x".
        String oldId = param.getId();
        if(oldId.startsWith("u.")){
            // replaceFirst takes a regex, where "." matches any character; this works here only
            // because startsWith has already confirmed the prefix at the start.
            String newId = oldId.replaceFirst("u.", "");
            param.setId(newId);
            setFunctionParameter(param, uFunction);
        }
        else if(oldId.startsWith("v.")){
            String newId = oldId.replaceFirst("v.", "");
            param.setId(newId);
            setFunctionParameter(param, vFunction);
        }
        else if(oldId.startsWith("w.")){
            String newId = oldId.replaceFirst("w.", "");
            param.setId(newId);
            setFunctionParameter(param, wFunction);
        }
        param.setId(oldId);
        // Returns true even when no prefix matched or the nested call failed.
        return true;
        
    }
    
    /**
     * Gets a list of variable parameters from a vector function.
     * @param o The VariableObject parent of this parameter
     * @param function The vector function to use
     * @return A list of variable parameters.
     */
    public static ArrayList<VariableParameter> getFunctionParameters(VariableObject o, VectorFunction function){
        Function uFunction = function.getFunction(0);
        Function vFunction = function.getFunction(1);
        Function wFunction = function.getFunction(2);
        
        ArrayList<VariableParameter> uList = getFunctionParameters(o, uFunction);
        for(int i=0; i<uList.size(); i++){
            VariableParameter param = uList.get(i);
            // Prefixes make ids unique across components, for example "p.0.x" from v becomes
            // "v.p.0.x"; setFunctionParameter depends on this exact form.
            String id = "u." + param.getId();
            param.setId(id);
        }
        ArrayList<VariableParameter> vList = getFunctionParameters(o, vFunction);
        for(int i=0; i<vList.size(); i++){
            VariableParameter param = vList.get(i);
            String id = "v." + param.getId();
            param.setId(id);
        }
        ArrayList<VariableParameter> wList = getFunctionParameters(o, wFunction);
        for(int i=0; i<wList.size(); i++){
            VariableParameter param = wList.get(i);
            String id = "w." + param.getId();
            param.setId(id);
        }
        // The result lists all u entries, then all v entries, then all w entries.
        ArrayList<VariableParameter> rList = new ArrayList<VariableParameter>();
        rList.addAll(uList);
        rList.addAll(vList);
        rList.addAll(wList);
        return rList;
    }
}
