<%@ taglib uri="/jato" prefix="jato" %>
<jato:useViewBean className="com.meltatra.jato.example.Interrupted">
<p>Before the rows</p>
<jato:useTiledView name="rows"><p>A row</p></jato:useTiledView>
<p>After the rows</p>
</jato:useViewBean>
